/*
 * Robolectric tests of login. A MainMenu started with no session finishes and hands over to Login.
 * The tests fill the credential fields, press the button, and check the session, the local
 * SecureOpenHelper tables, the refusal and connection dialogs, the HTTP method carrying the
 * password, and which host the connection check stores. Tests that stop the backend restart it
 * before they end.
 */
package obbedex.data.sency.obbedex;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import obbedex.data.sency.obbedex.Activity.Login;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Home with an empty session must finish at once, so every login here is reached through the
     * home screen. The Login screen is returned right after the click, so callers wait for it to
     * finish or for a dialog.
     */
    private Login loginAs(String nik, String pass) {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertTrue(menu.isFinishing());
        // the home screen's own check of the empty session ends before the login
        finishBackgroundTasks();
        Login login = follow(menu, Login.class);
        ((EditText) login.findViewById(R.id.username_login_edt)).setText(nik);
        ((EditText) login.findViewById(R.id.passwrd_login_edt)).setText(pass);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginFillsSessionAndLocalTablesThenOpensHome() {
        Login login = loginAs("1001", "pass1001");
        // Login finishing is the sign of success, and the next screen must be MainMenu.
        waitUntil(login::isFinishing);
        follow(login, MainMenu.class);
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals("Budi Santoso", sesi.getNama());
        assertEquals("HKP", sesi.getDept());
        assertEquals("TWR", sesi.getProj());
        SecureOpenHelper db = new SecureOpenHelper(RuntimeEnvironment.getApplication());
        // Reading location L01 from the local database shows the login also filled the local
        // tables.
        assertEquals("Lobby Tower A", db.ListLocation("L01").get(0).getLocation());
    }

    @Test
    public void wrongPasswordAndInactiveUserAreRefused() {
        // Two refused cases: user 1001 with a wrong password, and user 1002 with its own password.
        for (String[] user : new String[][]{{"1001", "wrong"}, {"1002", "pass1002"}}) {
            Login login = loginAs(user[0], user[1]);
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Login gagal...".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            assertFalse(login.isFinishing());
            // Resetting the dialogs keeps the next pass from matching the dialog left by this one.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void passwordIsSentInTheFormBodyNotInTheAddress() {
        java.util.List<String> logins = new java.util.ArrayList<>();
        // Replaces the login route with one that records each request's method and pass field,
        // then answers an empty parameter_data list.
        backend.route("/ws_secure/secure2.asmx/get_login_obbedex", r -> {
            logins.add(r.method + " " + r.get("pass"));
            return Backend.xml("parameter_data", new java.util.ArrayList<>());
        });
        loginAs("1001", "pass1001");
        waitUntil(() -> logins.contains("POST pass1001"));
        // Every recorded login must be a POST; a GET carrying the password in its query would fail
        // here.
        assertTrue(logins.stream().allMatch(l -> l.startsWith("POST ")));
    }

    @Test
    public void loginWithoutTheServerTellsOfTheConnection() throws Exception {
        backend.stop();
        Login login = loginAs("1001", "pass1001");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Login gagal...".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The message must be the exact two-line connection text, and Login must stay open for a
        // retry.
        assertEquals("Koneksi gagal...\nLogin Ulang ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
        startBackend();
    }

    @Test
    public void connectionCheckSetsThePrimaryHostOrTheBackup() throws Exception {
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        // Clearing URL_ws makes the check on Login's start pick a host.
        Config.URL_ws = "";
        Robolectric.buildActivity(Login.class).setup();
        // the check's answer, after a first start has used the primary host
        waitUntil(() -> Config.URL_ws.equals("http://primary.app.example"));
        // The chosen host is also stored as the session's link.
        assertEquals("http://primary.app.example", sesi.getLink());
        backend.stop();
        // With the backend stopped, a second Login start must store the backup host.
        Robolectric.buildActivity(Login.class).setup();
        waitUntil(() -> sesi.getLink().equals("http://backup.app.example"));
        startBackend();
    }
}
