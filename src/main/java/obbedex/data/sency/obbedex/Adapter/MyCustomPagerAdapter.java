/*
 * Shows the attachment images of one record in a ViewPager, one page per ImgAttch, each with an
 * optional caption and a delete control. Deleting asks for confirmation, removes the attachment
 * through SecureOpenHelper, reloads the whole list from the database by Index and Type, optionally
 * also by filter, and refreshes. Because getItemPosition returns POSITION_NONE, every page is
 * rebuilt after such a reload.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.ImgAttch;
import obbedex.data.sency.obbedex.R;

public class MyCustomPagerAdapter extends PagerAdapter {

    Context context;

    /**
     * Replaced on every reload; page positions index into whichever list is current.
     */
    ArrayList<ImgAttch> Attach;
    String Index,filter;
    String Type ;

    LayoutInflater layoutInflater;

    public MyCustomPagerAdapter( Context context,String Paramindex,ArrayList<ImgAttch> AttachParam,String ParamType,
                                 String noItem ) {
        this.context = context;
        this.Index = Paramindex;
        this.Type = ParamType;
        this.Attach = AttachParam;
        // An empty noItem selects the unfiltered reload after a delete, and any other value
        // selects the filtered one. It must not be null.
        this.filter = noItem;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Attach.size();
    }
    /**
     * The passed list is replaced at once by the database result for Index and Type, and the
     * refresh then rebuilds every page from it.
     */
    public void updateList(final ArrayList<ImgAttch> list,Context c) {
        Attach = list;
        Attach = new SecureOpenHelper(c).getAttachment(Index, Type );
        notifyDataSetChanged();
    }
    /**
     * Same as updateList, but the database query also filters by the constructor's filter value.
     */
    public void updateList2(final ArrayList<ImgAttch> list,Context c) {
        Attach = list;
        Attach = new SecureOpenHelper(c).getAttachmentbyNo(Index, Type ,filter);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough; the item_pager root must be a RelativeLayout for this cast.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.item_pager, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        final TextView tvDelete = (TextView) itemView.findViewById(R.id.pager_delete);
        final TextView tvText = (TextView) itemView.findViewById(R.id.pager_text);

        // getText must not be null; an empty caption leaves the text view as the layout defines
        // it.
        if (!Attach.get(position).getText().equals("")) {
            tvText.setText("(" + Attach.get(position).getText() + ")");
        }
        imageView.setImageBitmap(HeroHelper.base64ToBitmap(Attach.get(position).getBin()));


        // The page is added to the container before it is returned, as PagerAdapter requires.
        container.addView(itemView);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage("Yakin hapus lampiran ?");

                alertDialogBuilder.setPositiveButton("Ya",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // position was captured when this page was built; since every
                                // reload rebuilds all pages, it always indexes the list the page
                                // came from.
                                new SecureOpenHelper(context).DeleteAttacment(Attach.get(position).getIndex(),Attach.get(position).getNoAttch());

                                if (filter.equals("")) {
                                    updateList(Attach, context);
                                }else {
                                    updateList2(Attach, context);
                                }
                            }
                        });

                alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem returned as the page key.
        container.removeView((RelativeLayout) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // recreate all pages when data set changed
        return PagerAdapter.POSITION_NONE;
    }
}
