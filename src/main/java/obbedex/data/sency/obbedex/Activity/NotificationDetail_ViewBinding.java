/*
 * Connects NotificationDetail to its layout, ButterKnife-style. The constructor looks up the four
 * required views by id, assigns them to the activity's fields and wires a debounced click on
 * img_konten to onViewClicked. unbind clears those fields and the listener, and throws if called a
 * second time.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class NotificationDetail_ViewBinding implements Unbinder {
  private NotificationDetail target;

  private View imgKontenClick;

  public NotificationDetail_ViewBinding(NotificationDetail target) {
    // Uses the window's decor view as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationDetail_ViewBinding(final NotificationDetail target, View source) {
    this.target = target;

    View view;
    target.judul = Utils.findRequiredViewAsType(source, R.id.judul, "field 'judul'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_konten, "field 'imgKonten' and method 'onViewClicked'");
    target.imgKonten = Utils.castView(view, R.id.img_konten, "field 'imgKonten'", ImageView.class);
    // Kept so unbind can remove the click listener from the same view.
    imgKontenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.konten = Utils.findRequiredViewAsType(source, R.id.konten, "field 'konten'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDetail target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.judul = null;
    target.desc = null;
    target.imgKonten = null;
    target.konten = null;

    imgKontenClick.setOnClickListener(null);
    imgKontenClick = null;
  }
}
