/*
 * Connects Profile's view fields to the views of its layout. The constructor finds each view by id
 * and assigns it, and unbind sets every field back to null so the activity no longer holds them;
 * unbind may run only once per binder.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import obbedex.data.sency.obbedex.R;

public class Profile_ViewBinding implements Unbinder {
  private Profile target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public Profile_ViewBinding(Profile target) {
    this(target, target.getWindow().getDecorView());
  }

  public Profile_ViewBinding(Profile target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileDept = Utils.findRequiredViewAsType(source, R.id.profile_dept, "field 'profileDept'", TextView.class);
    target.profileJab = Utils.findRequiredViewAsType(source, R.id.profile_jab, "field 'profileJab'", TextView.class);
    target.profileNrk = Utils.findRequiredViewAsType(source, R.id.profile_nrk, "field 'profileNrk'", TextView.class);
    target.profileQr = Utils.findRequiredViewAsType(source, R.id.profile_qr, "field 'profileQr'", ImageView.class);
    target.rlprof = Utils.findRequiredViewAsType(source, R.id.rlprofile, "field 'rlprof'", RelativeLayout.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    Profile target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.profileName = null;
    target.profileDept = null;
    target.profileJab = null;
    target.profileNrk = null;
    target.profileQr = null;
    target.rlprof = null;
    target.imageView4 = null;
    target.scroll = null;
  }
}
