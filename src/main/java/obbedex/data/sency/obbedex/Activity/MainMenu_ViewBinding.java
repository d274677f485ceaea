/*
 * Connects a MainMenu's view fields to views found under a root view and routes clicks on ten card
 * views to MainMenu.onViewClicked. The constructor looks up each id, casts the view to the field's
 * type and attaches a debouncing listener. unbind later clears those fields and listeners in one
 * pass. The private View fields link the two steps, since three cards are clicked but never stored
 * on the target. Construction must come after the layout is inflated, and unbind may run only once
 * per instance.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class MainMenu_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null then marks the bindings as already cleared.
   */
  private MainMenu target;

  /**
   * Each clicked card is kept here, apart from any target field, so that unbind can detach its
   * listener. The last three cards have no target field at all.
   */
  private View cardViewChartView;
  private View cardViewApprovalView;
  private View cardViewInboxView;
  private View cardViewAssetView;
  private View cardViewPortalView;
  private View cardViewBossView;
  private View cardViewPortalPromoView;
  private View cardViewBdayView;
  private View cardViewChecklistView;
  private View cardViewWoView;

  public MainMenu_ViewBinding(MainMenu target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public MainMenu_ViewBinding(final MainMenu target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException with the quoted description when the id is
    // absent under source. A layout that lacks one of these ids therefore fails here, not later
    // with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is found once and then cast for the field. The same instance is stored on the
    // target, saved for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.card_view_chart, "field 'cardViewChart' and method 'onViewClicked'");
    target.cardViewChart = Utils.castView(view, R.id.card_view_chart, "field 'cardViewChart'", CardView.class);
    cardViewChartView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_approval, "field 'cardViewApproval' and method 'onViewClicked'");
    target.cardViewApproval = Utils.castView(view, R.id.card_view_approval, "field 'cardViewApproval'", CardView.class);
    cardViewApprovalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound only as fields, with no listener, need no saved copy, because unbind only nulls
    // the target field.
    target.layouttop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layouttop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.card_view_inbox, "field 'cardViewInbox' and method 'onViewClicked'");
    target.cardViewInbox = Utils.castView(view, R.id.card_view_inbox, "field 'cardViewInbox'", CardView.class);
    cardViewInboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_asset, "field 'cardViewAsset' and method 'onViewClicked'");
    target.cardViewAsset = Utils.castView(view, R.id.card_view_asset, "field 'cardViewAsset'", CardView.class);
    cardViewAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Id card_view_portal fills the field cardViewPortalKaryawan, while the saved copy is
    // cardViewPortalView. Renaming one does not rename the others.
    view = Utils.findRequiredView(source, R.id.card_view_portal, "field 'cardViewPortalKaryawan' and method 'onViewClicked'");
    target.cardViewPortalKaryawan = Utils.castView(view, R.id.card_view_portal, "field 'cardViewPortalKaryawan'", CardView.class);
    cardViewPortalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_boss, "field 'cardViewBoss' and method 'onViewClicked'");
    target.cardViewBoss = Utils.castView(view, R.id.card_view_boss, "field 'cardViewBoss'", CardView.class);
    cardViewBossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_portal_promo, "field 'cardViewPortalPromo' and method 'onViewClicked'");
    target.cardViewPortalPromo = Utils.castView(view, R.id.card_view_portal_promo, "field 'cardViewPortalPromo'", CardView.class);
    cardViewPortalPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.indicatorInbox = Utils.findRequiredViewAsType(source, R.id.indicator_inbox, "field 'indicatorInbox'", TextView.class);
    target.indicatorApproval = Utils.findRequiredViewAsType(source, R.id.indicator_approval, "field 'indicatorApproval'", TextView.class);
    // This card and the next two only forward clicks. MainMenu has no field for them, so only the
    // saved views hold them.
    view = Utils.findRequiredView(source, R.id.card_view_bday, "method 'onViewClicked'");
    cardViewBdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_checklist, "method 'onViewClicked'");
    cardViewChecklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_wo, "method 'onViewClicked'");
    cardViewWoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainMenu target = this.target;
    // A second unbind throws instead of running again, because the saved views below would already
    // be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as unbound even if a later step throws.
    this.target = null;

    // Drops the activity's references to views of a layout that is being torn down.
    target.toolbar = null;
    target.cardViewChart = null;
    target.cardViewApproval = null;
    target.layouttop = null;
    target.cardViewInbox = null;
    target.cardViewAsset = null;
    target.cardViewPortalKaryawan = null;
    target.cardViewBoss = null;
    target.cardViewPortalPromo = null;
    target.indicatorInbox = null;
    target.indicatorApproval = null;

    // Each listener is removed before its saved view is dropped, so a view that outlives this
    // binding no longer calls into the released MainMenu.
    cardViewChartView.setOnClickListener(null);
    cardViewChartView = null;
    cardViewApprovalView.setOnClickListener(null);
    cardViewApprovalView = null;
    cardViewInboxView.setOnClickListener(null);
    cardViewInboxView = null;
    cardViewAssetView.setOnClickListener(null);
    cardViewAssetView = null;
    cardViewPortalView.setOnClickListener(null);
    cardViewPortalView = null;
    cardViewBossView.setOnClickListener(null);
    cardViewBossView = null;
    cardViewPortalPromoView.setOnClickListener(null);
    cardViewPortalPromoView = null;
    cardViewBdayView.setOnClickListener(null);
    cardViewBdayView = null;
    cardViewChecklistView.setOnClickListener(null);
    cardViewChecklistView = null;
    cardViewWoView.setOnClickListener(null);
    cardViewWoView = null;
  }
}
