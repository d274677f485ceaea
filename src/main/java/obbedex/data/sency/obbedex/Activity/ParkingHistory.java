/*
 * Lists the signed-in user's parking transactions and opens new or replacement parking requests.
 * getHistory runs a GET with the user id on a background task and parses the XML vw_tenant
 * elements into ParkingHis objects. onPostExecute then hands them to the ViewParam adapter through
 * ParamModel. A local broadcast named event-parking, received while the activity exists, reloads
 * the list. Tapping a row's lower section opens PreviewImage with that row's stnk value.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Helper.ParkingHis;
import obbedex.data.sency.obbedex.R;

public class ParkingHistory extends BaseApp {
    FloatingActionButton btnAdd;
    /**
     * Holds the last parsed list. It starts empty, so the adapter can show zero rows before any
     * reply arrives.
     */
    List<ParkingHis> ListHistory = new ArrayList<ParkingHis>();
    ListView listHis;
    /**
     * The list ViewParam reads from. It is set in onPostExecute just before the adapter is
     * created, so the adapter never sees it null.
     */
    List<ParkingHis> ParamModel;
    /**
     * Relative path, followed by the encoded query and prefixed with sesi.getLink().
     */
    public static String URL_getHis = "/cp_load_history?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Parking Transaction");

        listHis = (ListView) findViewById(R.id.lv_his);
        // Loading starts as soon as the list view is found, so the adapter has a target when the
        // task finishes.
        getHistory(sesi.getNik());
        btnAdd = (FloatingActionButton) findViewById(R.id.fab);
    }

    /**
     * Shows the request-type dialog. The View argument isn't used.
     */
    public void add (View v){
        showDialog();
    }


    /**
     * A three-choice dialog. Both request choices open Parking with a trans extra naming the
     * chosen kind, and Cancel only closes the dialog.
     */
    private void showDialog(){
        final Dialog dialogMobile = new Dialog(c);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_yesno);
        dialogMobile.setCanceledOnTouchOutside(true);//ketika diluar area dialog di click, maka dialog akan ditutup.
        dialogMobile.setCancelable(true);//ketika button back ditekan, maka dialog akan batal.
        TextView btnOk = (TextView) dialogMobile.findViewById(R.id.btn_ok);
        TextView btnNo = (TextView) dialogMobile.findViewById(R.id.btn_no);
        TextView btnCancel = (TextView) dialogMobile.findViewById(R.id.btn_cancel);
        final TextView headerText = (TextView) dialogMobile.findViewById(R.id.header_id);
        headerText.setTextColor(Color.BLACK);
        headerText.setText("");
        btnOk.setText("New Request");
        btnNo.setText("Replacement Request");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMobile.cancel();
                // Parking reads the trans extra to tell a new request from a replacement. The text
                // must match exactly what that screen expects.
                Intent i = new Intent(c, Parking.class);
                i.putExtra("trans","New Request");
                startActivity(i);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMobile.cancel();
                Intent i = new Intent(c, Parking.class);
                i.putExtra("trans","Replacement Request");
                startActivity(i);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMobile.cancel();
            }
        });

        dialogMobile.show();
    }

    /**
     * The user id is sent as a query parameter. Parsing happens in the background, and the list is
     * replaced on the UI thread.
     */
    public void getHistory(final String userid) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {
            private ProgressDialog dialogg;
            String status_upload, dataLoad;
            Boolean isNullData = false;
            /**
             * Set only inside prosesXML. It stays null if the request or parse fails first, and
             * onPostExecute then keeps the previous ListHistory.
             */
            List<ParkingHis> parsedHistory;

            @Override
            protected ArrayList<HashMap<String,String>>doInBackground(Void... params) {
                ArrayList<HashMap<String,String>> mapList = new ArrayList<HashMap<String, String>>();
                try {
                    List<NameValuePair> queryParams = new LinkedList<NameValuePair>();
                    queryParams.add(new BasicNameValuePair("userid", userid));
                    // URLEncodedUtils gives userid=<encoded value>. This is appended straight
                    // after the path, which already ends in '?'.
                    String query = "" + URLEncodedUtils.format(queryParams, "utf-8");
                    final URL urlCA = new URL(sesi.getLink() + URL_getHis + query);
                    Log.d(">>", String.valueOf(urlCA));
                    HttpURLConnection connCA = (HttpURLConnection) urlCA.openConnection();
                    connCA.setRequestMethod("GET");
                    // try-with-resources closes the stream, and finally disconnects even if
                    // parsing throws.
                    try (InputStream isCA = connCA.getInputStream()) {
                        mapList = prosesXML(isCA);
                    } finally {
                        connCA.disconnect();
                    }
                    dataLoad = String.valueOf(mapList.size());
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns an empty list on any failure. onPostExecute doesn't use this value, only
                // parsedHistory.
                return mapList;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.show();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String,String>> hasil) {
                // A failed load leaves parsedHistory null, so the rows already shown stay. A reply
                // with no vw_tenant elements gives an empty list and clears them.
                if (parsedHistory != null) {
                    ListHistory = parsedHistory;
                }
                // Both branches set the same adapter. Only the empty branch checks that the dialog
                // is still showing before dismissing it.
                if (ListHistory.size()>0) {
                    dialogg.dismiss();
                    ParamModel=ListHistory;
                    listHis.setAdapter(new ViewParam());
                }else{
                    ParamModel=ListHistory;
                    listHis.setAdapter(new ViewParam());
                    if(dialogg != null && dialogg.isShowing()){
                        dialogg.dismiss();
                    }
                }
            }

            /**
             * Parses the whole response into a DOM and walks each vw_tenant element's direct
             * children. Each child is matched by name, ignoring case, and its text is copied into
             * both a map and a ParkingHis.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream is) throws Exception {
                DocumentBuilderFactory factoryXprod = DocumentBuilderFactory.newInstance();
                DocumentBuilder builderXprod = factoryXprod.newDocumentBuilder();
                Document docXprod = builderXprod.parse(is);
                Element rootXprod = docXprod.getDocumentElement();
                NodeList nodeXprod = rootXprod.getElementsByTagName("vw_tenant");
                if(nodeXprod.getLength() == 0){
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> historyRows = new ArrayList<HashMap<String, String>>();
                parsedHistory = new ArrayList<ParkingHis>();
                for (int i = 0; i < nodeXprod.getLength(); i++)
                {
                    NodeList list = nodeXprod.item(i).getChildNodes();
                    ParkingHis listP = new ParkingHis();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for(int j= 0; j< list.getLength(); j++)
                    {
                        Node node = list.item(j);
                        // Children with any other name, including whitespace text nodes, match no
                        // branch and are skipped. A repeated name overwrites the earlier value.
                        if (node.getNodeName().equalsIgnoreCase("notrans")) {
                            map.put("notrans", node.getTextContent());
                            listP.setNotrans(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("tgl")) {
                            map.put("tgl", node.getTextContent());
                            listP.setTgl(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("nmtrans")) {
                            map.put("nmtrans", node.getTextContent());
                            listP.setNmtrans(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("nopol")) {
                            map.put("nopol", node.getTextContent());
                            listP.setNopol(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("nmmem")) {
                            map.put("nmmem", node.getTextContent());
                            listP.setNmmem(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("nmkend")) {
                            map.put("nmkend", node.getTextContent());
                            listP.setNmkend(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("statusapp")) {
                            map.put("statusapp", node.getTextContent());
                            listP.setStatusapp(node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("stnk")) {
                            map.put("stnk", node.getTextContent());
                            listP.setStnk(node.getTextContent());
                        }

                    }
                    // An element with no known child gives no map, but the ParkingHis below is
                    // still added. The two lists can therefore differ in length.
                    if(!map.isEmpty()) {
                        historyRows.add(map);
                    }
                    parsedHistory.add(listP);
                }
                return historyRows;
            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps repeated resumes from adding the same receiver twice. Nothing
        // unregisters on pause, so broadcasts still reload the list while the activity is in the
        // background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("event-parking"));
    }

    @Override
    protected void onDestroy() {
        // Removing the receiver before super.onDestroy stops LocalBroadcastManager from holding
        // and calling into a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Any event-parking broadcast reloads the full history for the current user. The messagepark
     * extra is only logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getHistory(sesi.getNik());
            Log.d("receiversnap", "Got message: " + intent.getStringExtra("messagepark"));

        }
    };

    /**
     * Rows come straight from ParamModel by position. getItem returns null, so callers must read
     * ParamModel instead.
     */
    public class ViewParam extends BaseAdapter {
        LayoutInflater mInflater = LayoutInflater.from(c);
        @Override
        public int getCount() {
            return ParamModel.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is, and every text field is overwritten below, so no
            // value from a previous position stays.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_parking, null);
                v = convertView;
            }
            final TextView trans = (TextView) v.findViewById (R.id.tv_jen_trans);
            trans.setText(ParamModel.get(position).getNmtrans());

            final TextView nopol = (TextView) v.findViewById (R.id.tv_nopol);
            nopol.setText(ParamModel.get(position).getNopol());

            final TextView jenKend = (TextView) v.findViewById (R.id.tv_jen_kend);
            jenKend.setText(ParamModel.get(position).getNmkend());

            final TextView jenMem = (TextView) v.findViewById (R.id.tv_jen_member);
            jenMem.setText(ParamModel.get(position).getNmmem());

            final TextView status = (TextView) v.findViewById (R.id.tv_status);
            status.setText(ParamModel.get(position).getStatusapp());

            final TextView tgl = (TextView) v.findViewById (R.id.tv_tgl);
            tgl.setText(ParamModel.get(position).getTgl());

            final ImageView stnk = (ImageView) v.findViewById (R.id.tv_stnk);
            final LinearLayout bawah = (LinearLayout) v.findViewById (R.id.bawah);
            // The position is captured per call, so the listener on a recycled row always opens
            // the stnk link of the row it now shows.
            bawah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(c, PreviewImage.class);
                    i.putExtra("link_img", ParamModel.get(position).getStnk());
                    c.startActivity(i);
                }
            });


            return convertView;
        }
    }
}
