/*
 * Attaches a PreviewImage screen to its layout: it stores the preview image view and the image
 * button in the target's fields and routes the button's clicks to target.onViewClicked. unbind
 * clears both fields, removes that listener through view2131296859, and may run only once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class PreviewImage_ViewBinding implements Unbinder {
  private PreviewImage target;

  private View view2131296859;

  @UiThread
  public PreviewImage_ViewBinding(PreviewImage target) {
    // Searches under the window's decor view, so setContentView must come first, as
    // PreviewImage.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewImage_ViewBinding(final PreviewImage target, View source) {
    this.target = target;

    View view;
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageButton, "field 'imageButton' and method 'onViewClicked'");
    target.imageButton = Utils.castView(view, R.id.imageButton, "field 'imageButton'", ImageButton.class);
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PreviewImage target = this.target;
    // target is nulled right after, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreview = null;
    target.imageButton = null;

    view2131296859.setOnClickListener(null);
    view2131296859 = null;
  }
}
