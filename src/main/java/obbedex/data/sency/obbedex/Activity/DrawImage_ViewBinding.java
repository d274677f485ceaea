/*
 * Connects DrawImage's SignaturePad and six image buttons to the activity's fields by id. Every
 * button click goes to the single onViewClicked, which dispatches on the view id. Each button view
 * is also held here, so unbind can detach the listeners after the activity's fields are nulled.
 * Unbind can run only once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import obbedex.data.sency.obbedex.R;

public class DrawImage_ViewBinding implements Unbinder {
  private DrawImage target;

  /**
   * The six bound fields exist only for unbind. The activity's own button fields are nulled before
   * these listeners are removed.
   */
  private View boundDrawSave;

  private View boundDrawUndo;

  private View boundDrawRed;

  private View boundDrawBlue;

  private View boundDrawGreen;

  private View boundDrawRotate;

  @UiThread
  public DrawImage_ViewBinding(DrawImage target) {
    // Looks up views from the decor view, so the content view must be set first;
    // DrawImage.onCreate calls ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawImage_ViewBinding(final DrawImage target, View source) {
    this.target = target;

    View view;
    // The pad gets no click listener here; its signed listener is attached in DrawImage.onCreate.
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", SignaturePad.class);
    // A missing id throws with a message naming both the field and onViewClicked; the cast below
    // throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.draw_save, "field 'drawSave' and method 'onViewClicked'");
    target.drawSave = Utils.castView(view, R.id.draw_save, "field 'drawSave'", ImageButton.class);
    boundDrawSave = view;
    // The debounce flag is shared by all such listeners. After one click, further clicks on any
    // button are ignored until the main thread runs the queued re-enable, so a double tap on save
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_undo, "field 'drawUndo' and method 'onViewClicked'");
    target.drawUndo = Utils.castView(view, R.id.draw_undo, "field 'drawUndo'", ImageButton.class);
    boundDrawUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_red, "field 'drawRed' and method 'onViewClicked'");
    target.drawRed = Utils.castView(view, R.id.draw_red, "field 'drawRed'", ImageButton.class);
    boundDrawRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_blue, "field 'drawBlue' and method 'onViewClicked'");
    target.drawBlue = Utils.castView(view, R.id.draw_blue, "field 'drawBlue'", ImageButton.class);
    boundDrawBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_green, "field 'drawGreen' and method 'onViewClicked'");
    target.drawGreen = Utils.castView(view, R.id.draw_green, "field 'drawGreen'", ImageButton.class);
    boundDrawGreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_rotate, "field 'drawRotate' and method 'onViewClicked'");
    target.drawRotate = Utils.castView(view, R.id.draw_rotate, "field 'drawRotate'", ImageButton.class);
    boundDrawRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawImage target = this.target;
    // Nulling this.target right after the check means a second unbind throws rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreview = null;
    target.drawSave = null;
    target.drawUndo = null;
    target.drawRed = null;
    target.drawBlue = null;
    target.drawGreen = null;
    target.drawRotate = null;

    // Removing each listener also drops the anonymous class's reference to the activity.
    boundDrawSave.setOnClickListener(null);
    boundDrawSave = null;
    boundDrawUndo.setOnClickListener(null);
    boundDrawUndo = null;
    boundDrawRed.setOnClickListener(null);
    boundDrawRed = null;
    boundDrawBlue.setOnClickListener(null);
    boundDrawBlue = null;
    boundDrawGreen.setOnClickListener(null);
    boundDrawGreen = null;
    boundDrawRotate.setOnClickListener(null);
    boundDrawRotate = null;
  }
}
