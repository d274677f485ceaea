/*
 * Shows each checklist question of one parameter code (cdparam) as a card with its question,
 * category, note, a radio group of options from the database, and an image flag when photos are
 * attached. Picking an option or saving a note writes through SecureOpenHelper, then updateList
 * reloads the questions, the unselected-item list and the schedule for cdparam and redraws. When
 * the last card is bound and no item is left unselected, a closing comment dialog opens once;
 * saving it records the finish and closes the host Activity. Camera and gallery intents are
 * started on the same context, so it must be an Activity.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import obbedex.data.sency.obbedex.Activity.ScheduleCheck;
import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.Checklist_check;
import obbedex.data.sency.obbedex.Model.Checklist_sch;
import obbedex.data.sency.obbedex.Model.DataSpinner;
import obbedex.data.sency.obbedex.Model.ImgAttch;
import obbedex.data.sency.obbedex.R;

public class ScheduleCheckAdapter extends RecyclerView.Adapter<ScheduleCheckAdapter.CheckLisChecktHolder> {
    /**
     * Created in the constructor and used by SetPreviewPager and isiNotes; onBindViewHolder and
     * SetKonfirmasi open their own helpers instead.
     */
    SecureOpenHelper db;
    /**
     * Overwritten on every bind with the options of the card being bound, so it only ever holds
     * the most recently bound card's options.
     */
    List<DataSpinner> itemSpinner = new ArrayList<DataSpinner>();
    List<Checklist_check> dataCheck;
    String cdparam;
    Context context;

    ArrayList<Checklist_sch> listSchedule;
    /**
     * Items of cdparam that still have no option selected; only when it is empty does the last
     * card show edt_note and the automatic comment prompt.
     */
    ArrayList<obbedex.data.sency.obbedex.Model.Checklist_check> listItemNotSelected;
    private RecyclerView mRecyclerView;
    /**
     * Keeps the automatic comment dialog to at most one opening per adapter, since the last card
     * can be rebound many times; edt_note still opens it on demand.
     */
    private boolean konfirmasiShown = false;

    /**
     * Set by captureImage to the camera's output location, or null when the file could not be
     * made.
     */
    private Uri fileUri;
    String timeStampp, pathImg;
    /**
     * Shared by onBindViewHolder and SetPreviewPager; each call replaces it with the attachments
     * of a single item.
     */
    ArrayList<ImgAttch> Attach;

    /**
     * Loads listItemNotSelected at once so the first bind of the last card can decide on the
     * comment prompt; listSchedule stays null until updateList runs.
     */
    public ScheduleCheckAdapter(ArrayList<Checklist_check> dataCheck, Context context, String cdparam) {
        this.dataCheck = dataCheck;
        this.context = context;
        this.cdparam = cdparam;
        db = new SecureOpenHelper(context);
        listItemNotSelected = db.getCheckItemNotSelected(cdparam);
    }

    @Override
    public CheckLisChecktHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // coneksi layout ke adapter
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_param_list, viewGroup, false);
        return new CheckLisChecktHolder(view);
    }

    /**
     * Caches the card's views; the radio buttons inside rdOpsi are not kept here but rebuilt on
     * every bind.
     */
    public class CheckLisChecktHolder extends RecyclerView.ViewHolder {
        TextView desc, setnote, optset;
        Button note, edt_note;
        TextView categ;
        RadioGroup rdOpsi;
        ImageView img;

        public CheckLisChecktHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.check_desc);
            setnote = (TextView) itemView.findViewById(R.id.check_setnote);
            categ = (TextView) itemView.findViewById(R.id.check_categ);
            note = (Button) itemView.findViewById(R.id.check_note);
            edt_note = (Button) itemView.findViewById(R.id.check_edt_note);
            rdOpsi = (RadioGroup) itemView.findViewById(R.id.rdOpsi);
            img = (ImageView) itemView.findViewById(R.id.imgchk);
        }
    }


    @SuppressLint("SuspiciousIndentation")
    public void updateList(List<obbedex.data.sency.obbedex.Model.Checklist_check> newlist, Context context) {
        dataCheck = newlist;
        SecureOpenHelper dp = new SecureOpenHelper(context);
        dataCheck = dp.getParamCheck(cdparam);
        listItemNotSelected = dp.getCheckItemNotSelected(cdparam);
        listSchedule = dp.getSchedule(cdparam, false, "");
        // notifyDataSetChanged throws while RecyclerView is computing a layout, so the redraw is
        // skipped then; before attachment mRecyclerView is null and only the data is refreshed.
        if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only so updateList can ask whether a layout pass is in progress.
        mRecyclerView = recyclerView;
    }


    @Override
    public void onBindViewHolder(CheckLisChecktHolder holder, int holderPosition) {
        // The listeners below read dataCheck with this index at click time, after updateList may
        // already have reloaded it.
        final int position = holderPosition;
        SecureOpenHelper db = new SecureOpenHelper(context);
        // The template id and current note are captured at bind time; the Note dialog is prefilled
        // with the note as of this bind.
        String IdtempSelected = dataCheck.get(position).getIdtempchecklist();
        String isiNote = dataCheck.get(position).getRemarks();


        holder.desc.setText(dataCheck.get(position).getQuestion());
        holder.categ.setText("Kategori : " + dataCheck.get(position).getCateg());
        holder.setnote.setText("Catatan : " + dataCheck.get(position).getRemarks());


        // on the last item, once every item has an option selected, ask for the closing comment
        if (dataCheck.size() == position + 1 && listItemNotSelected.size() == 0) {
            holder.edt_note.setVisibility(View.VISIBLE);
            String comment = dataCheck.get(position).getComment();
            // A stored non-empty comment skips the prompt; the flag is set before showing so a
            // rebind while the dialog is open cannot stack a second one.
            if ((comment == null || comment.equals("")) && !konfirmasiShown) {
                konfirmasiShown = true;
                SetKonfirmasi(position, context);
            }
        } else {
            holder.edt_note.setVisibility(View.GONE);
        }


        // Old buttons and the previous listener must go first: holders are reused, and the
        // setChecked calls below would otherwise fire the old card's listener and write a
        // selection for the wrong item.
        holder.rdOpsi.removeAllViews();
        holder.rdOpsi.setOnCheckedChangeListener(null);
        itemSpinner = db.getOption(dataCheck.get(position).getCdoption());

        // One RadioButton per option of this question's cdoption, each added to the group before
        // setChecked so the group has given it an id and keeps a single choice; a button is
        // checked when its label equals option_set, e.g. options Yes and No with option_set No
        // checks the second, and a null option_set leaves all unchecked.
        RadioButton[] rb = new RadioButton[itemSpinner.size()];
        for (int i = 0; i < itemSpinner.size(); i++) {
            rb[i] = new RadioButton(context);
            rb[i].setTextAppearance(context, android.R.style.TextAppearance_Small);
            holder.rdOpsi.addView(rb[i]);
            rb[i].setText(itemSpinner.get(i).string);
            rb[i].setTag(itemSpinner.get(i).tag);
            if (dataCheck.get(position).getOption_set() != null) {
                if (dataCheck.get(position).getOption_set().equals(itemSpinner.get(i).string)) {
                    rb[i].setChecked(true);
                }
            } else {
                rb[i].setChecked(false);
            }

        }
        // Looks up FILE attachments by schedule index and the 1-based item number, the same number
        // the Photo action stores, e.g. the third card uses 3.
        Attach = db.getAttachmentbyNo(dataCheck.get(position).getIndexsch(), "FILE", String.valueOf(position + 1));
        if (Attach.size() > 0) {
            holder.img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the image keeps its space and the card layout does
            // not shift.
            holder.img.setVisibility(View.INVISIBLE);
        }

        // Finds the child whose id is the checked id, sends its tag as this item's selection with
        // an empty note, shows the message UpdateParamSelect returns and reloads the list.
        holder.rdOpsi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    if (radioGroup.getChildAt(j).getId() == i) {
                        String tag = radioGroup.getChildAt(j).getTag().toString();
                        int totalopsi = Integer.parseInt(dataCheck.get(position).getOption());
                        String setopsi = dataCheck.get(position).getOption_set();
                        HeroHelper.pesan(context, db.UpdateParamSelect(cdparam, IdtempSelected, tag, ""));
                        updateList(dataCheck, context);
                        break;

                    }
                }
            }
        });

        holder.note.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Pilih tindakan");
                builder.setPositiveButton("Photo", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The 1-based item number is put in a SessionManager static, because the
                        // photo result returns to the Activity rather than to this adapter.
                        SessionManager.nomorPhoto = String.valueOf(position + 1);
                        SelectImageSource();
                    }

                }).setNegativeButton("Note", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        isiNotes(dataCheck.get(position).getIndexsch(), IdtempSelected, isiNote);
                    }

                });
                builder.create().show();
            }

        });


        // edt_note is visible only on the last card once every item has an option; it reopens the
        // comment dialog whatever konfirmasiShown says.
        holder.edt_note.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SetKonfirmasi(position, context);
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SetPreviewPager(dataCheck.get(position).getIndexsch(), String.valueOf(position + 1));

            }
        });
    }


    /**
     * Shows the item's FILE attachments in a ViewPager dialog through MyCustomPagerAdapter; the
     * dialog cannot be cancelled, so Close is the only way out and it always reloads the list
     * before dismissing.
     */
    private void SetPreviewPager(String schno, String noitem) {
        final ArrayList<Bitmap> images = new ArrayList<>();
        Attach = db.getAttachmentbyNo(schno, "FILE", noitem);
        for (int i = 0; i < Attach.size(); i++) {
            final Bitmap icon = HeroHelper.base64ToBitmap(Attach.get(i).getBin());
            images.add(icon);
        }
        LayoutInflater linf = LayoutInflater.from(context);
        final View dialogView = linf.inflate(R.layout.pager_img, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        ViewPager viewPager = (ViewPager) dialogView.findViewById(R.id.viewPager);
        MyCustomPagerAdapter adapter = new MyCustomPagerAdapter(context, schno, Attach, "FILE", noitem);
        viewPager.setAdapter(adapter);
        builder.setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                updateList(dataCheck, context);
                dialog.dismiss();
            }

        });
        builder.create().show();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (dataCheck != null) ? dataCheck.size() : 0;
    }

    @SuppressLint("SuspiciousIndentation")
    void isiNotes(String nomor, String IdtempSelected, String notess) {
        final AlertDialog.Builder builder;
        LayoutInflater linf = LayoutInflater.from(context);
        final View dialogView = linf.inflate(R.layout.insert_note, null);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.edtAddNote);
        if (notess != null && !notess.equals("")) {
            userInput.setText(notess.toString());
        }
        builder.setCancelable(false).setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                HeroHelper.pesan(context, db.UpdateParamSelect(nomor, IdtempSelected, "", userInput.getText().toString()));
                updateList(dataCheck, context);
            }

        }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * The layout's own buttons are used rather than dialog buttons, so nothing closes the dialog
     * unless a listener dismisses it.
     */
    public void SetKonfirmasi(int position, Context context) {

        LayoutInflater linf = LayoutInflater.from(context);
        final View dialogView = linf.inflate(R.layout.insert_note_swipe, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        String comment = dataCheck.get(position).getComment();
        final EditText userInput = (EditText) dialogView.findViewById(R.id.edtAddNote);
        Button btnOK = (Button) dialogView.findViewById(R.id.swipe_confrm);
        Button btnCancel = (Button) dialogView.findViewById(R.id.cancel_btn);
        btnOK.setText("Save");
        if (comment != null && !comment.equals("")) {
            userInput.setText(comment.toString());
        }
        // The dialog is created before the listeners so both can dismiss it.
        AlertDialog dialog = builder.create();
        userInput.setHint("Comment");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty comment is refused with a toast and the dialog stays open.
                if (!userInput.getText().toString().equals("")) {
                    SecureOpenHelper db = new SecureOpenHelper(context);
                    SessionManager sessionManager = new SessionManager(context);
                    // Records the current time, the comment, the session user's getNik() value and
                    // cdparam as the finish of the checklist, then shows the returned message.
                    HeroHelper.pesan(context, db.UpdateFinishChecklist(Config.getTimeRightNow(), userInput.getText().toString(), sessionManager.getNik(), cdparam));
                    updateList(dataCheck, context);
                    dialog.dismiss();
                    // Finishing the host ends the checklist screen once the comment is saved; the
                    // cast fails unless context is an Activity.
                    Activity activity = (Activity) context;
                    activity.finish();

                } else {
                    Toast.makeText(context, "Note harus diisi", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Camera goes through captureImage; Gallery starts a chooser for any image type with request
     * code 99 on the host Activity.
     */
    public void SelectImageSource() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Select Picture");

        builder.setCancelable(false).setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                captureImage();
            }

        }).setNegativeButton("Galerry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                Activity activity = (Activity) context;
                activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 99);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The builder makes it non-cancelable, but this call after show makes the back key cancel
        // it after all.
        dialog.setCancelable(true);
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image to fileUri instead of returning a
     * thumbnail; the result reaches the host Activity under request code 100.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // May be null if the file could not be created. The camera is then not started.
        fileUri = getOutputMediaFileUri(ScheduleCheck.MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(context, "Photo file could not be created", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 100);
    }

    /**
     * On Android N and later an empty file BOSS_ plus a yyyyMMdd_HHmmss timestamp plus .jpg is
     * made under the public Documents/BOSS folder and wrapped in a content URI from the app's
     * packageName.provider FileProvider, since file URIs may not be passed to other apps there;
     * the absolute path goes to SessionManager.pathImg. Below N a file URI from getOutputMediaFile
     * is used instead. Any exception is logged and gives null.
     */
    public Uri getOutputMediaFileUri(int type) {
        @SuppressLint("InlinedApi") String parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        final File mediaStorageDir = new File(parent + "/BOSS/");
        // The result of mkdirs is not checked; if the folder is missing, createNewFile below
        // throws and the catch returns null.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        Uri uri = null;

        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File fileIMG = new File(parent + "/BOSS/" + "/BOSS_" + timeStamp + ".jpg");
            // createNewFile returns false for a name that already exists and that result is
            // ignored, so two photos taken in the same second share one file.
            fileIMG.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationInfo().packageName + ".provider", fileIMG);
                SessionManager.pathImg = fileIMG.getAbsolutePath();

            } else {
                uri = Uri.fromFile(getOutputMediaFile(type));
                SessionManager.pathImg = uri.getPath();
            }
            return uri;
        } catch (Exception e) {
            Log.e("TAG", "Photo file could not be created", e);
            return null;
        }

    }

    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!path.exists() && !path.mkdir()) {
            Log.e("TAG", "Throwing Errors....");
            return null;
        }
        return new File(path, imageFileName);
    }

    /**
     * Only MEDIA_TYPE_IMAGE is supported; any other type, or a directory that cannot be created,
     * gives null.
     */
    private File getOutputMediaFile(int type) {
        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "OOS");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs returning false means the folder could not be made, so there is no file to
            // offer.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        timeStampp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == ScheduleCheck.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStampp + ".jpg");
            // The path is also kept in pathImg and the timestamp in timeStampp; the file itself is
            // not created here.
            pathImg = mediaFile.getAbsolutePath();
        } else {
            return null;
        }
        return mediaFile;
    }

    void saveImage(String imagePath) {
    }

}
