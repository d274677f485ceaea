/*
 * Shows one work order's header and detail text from the launching Intent's extras and lets the
 * user sign it. If the picsign extra already holds a Base64 image, it is decoded and shown, and
 * the signature pad and its buttons are hidden; otherwise the pad is shown. Saving scales the
 * drawn signature, JPEG-encodes it to Base64, and stores it through db.UpdateSignature under the
 * request number. When that call returns "Y", the screen switches to the signed state.
 */
package obbedex.data.sency.obbedex.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.R;

public class WOSignature extends BaseApp {
    @BindView(R.id.wo_reqnum)
    TextView woReqnum;
    @BindView(R.id.wo_type)
    TextView woType;
    @BindView(R.id.wo_unit)
    TextView woUnit;
    @BindView(R.id.wo_proj)
    TextView woProj;
    @BindView(R.id.wo_by)
    TextView woBy;
    @BindView(R.id.wo_status)
    TextView woStatus;
    @BindView(R.id.wo_text)
    TextView woText;
    @BindView(R.id.scrollView1)
    ScrollView scrollView1;
    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;
    @BindView(R.id.clearButton)
    Button clearButton;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.wo_sign)
    ImageView woSign;
    @BindView(R.id.lnr_savesign)
    LinearLayout lnrSavesign;


    /**
     * Filled from Intent extras in onCreate. Each stays null if its key is absent.
     */
    String no_req, from_name, nmtype, descr_name, unit, project, nm_user, senddate, end_time_head, st_head, detail_item,picsign, closedate ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wosignature);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Work Order Detail");
        Bundle ex = getIntent().getExtras();
        // Extras are read only when present. Without them, the labels below show "null" for each
        // missing value.
        if (getIntent().getExtras() != null) {
            no_req = ex.getString("no_req");
            from_name = ex.getString("from_name");
            nmtype = ex.getString("nmtype");
            descr_name = ex.getString("descr_name");
            unit = ex.getString("unit");
            project = ex.getString("project");
            project = ex.getString("project");
            nm_user = ex.getString("nm_user");
            senddate = ex.getString("senddate");
            end_time_head = ex.getString("end_time_head");
            st_head = ex.getString("st_head");
            detail_item = ex.getString("detail_item");
            picsign = ex.getString("picsign");

        }
        woReqnum.setText("Req Number : "+no_req+"\n"+from_name);
        woType.setText("Type : "+nmtype);
        woUnit.setText("Unit : "+unit);
        woProj.setText("Project : "+project);
        woBy.setText("Created by : "+nm_user);
        woStatus.setText("Status : "+st_head);
        woText.setText(detail_item);

        // An empty picsign means no signature has been saved yet. The extra must be present, since
        // calling toString on null throws.
        if(picsign.toString().equals("")){
            woSign.setVisibility(View.GONE);
            signaturePad.setVisibility(View.VISIBLE);
        }else{
            woSign.setVisibility(View.VISIBLE);
            woSign.setImageBitmap(helper.base64ToBitmap(picsign));
            signaturePad.setVisibility(View.GONE);
            // Hides the container of the clear and save buttons, so no signing controls remain
            // once a signature exists.
            lnrSavesign.setVisibility(View.GONE);
        }



    }


    @OnClick({R.id.clearButton, R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clearButton:

                signaturePad.clear();
                break;
            case R.id.saveButton:


                Bitmap bitmap = signaturePad.getSignatureBitmap();

                // The width-to-height ratio decides which side is capped at 400 px.
                float aspectRatio = (float)bitmap.getWidth() /
                        (float)bitmap.getHeight();
                int width = 400;
                int height;
                // Example: an 800×400 pad gives ratio 2.0, so width 400 and height 200. A 300×600
                // pad gives 0.5, so height 400 and width 200. A square pad (ratio 1) takes the
                // portrait branch and becomes 400×400.
                if (aspectRatio > 1)
                {
                    // landscape
                    width=  400;
                    height = (int) (width / aspectRatio);

                }
                else
                {
                    // portrait
                    height = 400;
                    width = (int) (height * aspectRatio);

                }

                ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
                // Passing true selects filtered scaling, which smooths the strokes.
                Bitmap bm= Bitmap.createScaledBitmap(bitmap, width, height, true);
                // Encodes as JPEG at the highest quality setting, 100.
                bm.compress(Bitmap.CompressFormat.JPEG, 100,byteArray);
                byte[] byteImage= byteArray.toByteArray();
                // Base64.DEFAULT inserts line breaks every 76 characters. The same string is
                // decoded back for display below.
                String encodedImage1= Base64.encodeToString(byteImage, Base64.DEFAULT);

                // Only the result "Y" counts as success. Any other value leaves the pad visible so
                // the user can try again.
                if(db.UpdateSignature(no_req,encodedImage1).equals("Y")){
                    woSign.setImageBitmap(helper.base64ToBitmap(encodedImage1));
                    woSign.setVisibility(View.VISIBLE);
                    signaturePad.setVisibility(View.GONE);
                    lnrSavesign.setVisibility(View.GONE);
                    helper.pesan(c, "Signature saved");
                }else{
                    helper.pesan(c, "failed");
                }



                break;
        }
    }







}
