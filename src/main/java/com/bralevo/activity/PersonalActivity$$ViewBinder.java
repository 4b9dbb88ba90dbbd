/*
 * Connects the views of PersonalActivity's layout to its fields and sends their clicks to one
 * handler, then undoes that on request. bind looks up each required view by id in the source
 * through the Finder and casts it into the matching target field. For each clickable view, it
 * records the view in an InnerUnbinder and attaches a debouncing listener that calls onViewClicked
 * with that view. The InnerUnbinder returned by bind is what releases these links: its unbind
 * clears the listeners it recorded and nulls the target's fields, and it may run only once.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bralevo.refreshview.XRefreshView;
import com.ntsshop.tts.R;

/**
 * Binds any PersonalActivity subtype T. It keeps no state of its own, so one instance can bind
 * many targets, each getting a separate InnerUnbinder.
 */
public class PersonalActivity$$ViewBinder<T extends com.bralevo.activity.PersonalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so that each view given a listener can be recorded in it as
    // binding proceeds. Subclasses can supply another unbinder type through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the source, naming the quoted field and
    // method in the message. A layout missing any of these ids therefore stops binding at that
    // point; the description string only feeds that message.
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
    // castView checks the view against the field's declared type and fails with the quoted field
    // name if the layout uses another view class.
    target.settingBtn = finder.castView(view, R.id.setting_btn, "field 'settingBtn'");
    // Kept so unbind can remove the listener later. Only views that get a listener are stored in
    // the unbinder.
    unbinder.settingBtnView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step, posted on the
    // view, has run. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same target method; the activity tells the views apart by their
        // id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.default_icon, "field 'defaultIcon' and method 'onViewClicked'");
    target.defaultIcon = finder.castView(view, R.id.default_icon, "field 'defaultIcon'");
    unbinder.defaultIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five text views are only assigned to fields. They get no listener, so the unbinder
    // keeps no reference to them and only nulls their fields.
    view = finder.findRequiredView(source, R.id.account_tv, "field 'accountTv'");
    target.accountTv = finder.castView(view, R.id.account_tv, "field 'accountTv'");
    view = finder.findRequiredView(source, R.id.bind_we_chat, "field 'bindWeChat'");
    target.bindWeChat = finder.castView(view, R.id.bind_we_chat, "field 'bindWeChat'");
    view = finder.findRequiredView(source, R.id.call_balance, "field 'callBalance'");
    target.callBalance = finder.castView(view, R.id.call_balance, "field 'callBalance'");
    view = finder.findRequiredView(source, R.id.useful_life, "field 'usefulLife'");
    target.usefulLife = finder.castView(view, R.id.useful_life, "field 'usefulLife'");
    view = finder.findRequiredView(source, R.id.coupon_price, "field 'couponPrice'");
    target.couponPrice = finder.castView(view, R.id.coupon_price, "field 'couponPrice'");
    view = finder.findRequiredView(source, R.id.vip_video, "field 'vipVideo' and method 'onViewClicked'");
    target.vipVideo = finder.castView(view, R.id.vip_video, "field 'vipVideo'");
    unbinder.vipVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tao_order, "field 'taoOrder' and method 'onViewClicked'");
    target.taoOrder = finder.castView(view, R.id.tao_order, "field 'taoOrder'");
    unbinder.taoOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tao_shopping_trolley, "field 'taoShoppingTrolley' and method 'onViewClicked'");
    target.taoShoppingTrolley = finder.castView(view, R.id.tao_shopping_trolley, "field 'taoShoppingTrolley'");
    unbinder.taoShoppingTrolleyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.go_bar, "field 'goBar' and method 'onViewClicked'");
    target.goBar = finder.castView(view, R.id.go_bar, "field 'goBar'");
    unbinder.goBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balance_recharge, "field 'balanceRecharge' and method 'onViewClicked'");
    target.balanceRecharge = finder.castView(view, R.id.balance_recharge, "field 'balanceRecharge'");
    unbinder.balanceRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_task, "field 'centerTask' and method 'onViewClicked'");
    target.centerTask = finder.castView(view, R.id.center_task, "field 'centerTask'");
    unbinder.centerTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exchange_order, "field 'exchangeOrder' and method 'onViewClicked'");
    target.exchangeOrder = finder.castView(view, R.id.exchange_order, "field 'exchangeOrder'");
    unbinder.exchangeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_guide, "field 'couponGuide' and method 'onViewClicked'");
    target.couponGuide = finder.castView(view, R.id.coupon_guide, "field 'couponGuide'");
    unbinder.couponGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_ustomer, "field 'contactUstomer' and method 'onViewClicked'");
    target.contactUstomer = finder.castView(view, R.id.contact_ustomer, "field 'contactUstomer'");
    unbinder.contactUstomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh container is made clickable as well. Its view is stored under refreshView while
    // the target field is named xRefreshView, and unbind uses both names, so they must change
    // together.
    view = finder.findRequiredView(source, R.id.personal_center_refresh, "field 'xRefreshView' and method 'onViewClicked'");
    target.xRefreshView = finder.castView(view, R.id.personal_center_refresh, "field 'xRefreshView'");
    unbinder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from the library module's R class. It binds only a click with no target field,
    // so unbind just detaches its listener.
    view = finder.findRequiredView(source, com.bralevo.lib.R.id.message, "method 'onViewClicked'");
    unbinder.messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller must keep this unbinder to release the bindings; without it, the listeners stay
    // attached for the life of the views.
    return unbinder;
  }

  /**
   * Subclasses of the binder can override this to return an InnerUnbinder subtype that extends
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that was given a click listener, so all bindings can be undone
   * in a single call.
   */
  protected static class InnerUnbinder<T extends com.bralevo.activity.PersonalActivity> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the bindings as already cleared.
     */
    private T target;

    View settingBtnView;

    View defaultIconView;

    View vipVideoView;

    View taoOrderView;

    View taoShoppingTrolleyView;

    View goBarView;

    View balanceRechargeView;

    View centerTaskView;

    View exchangeOrderView;

    View couponGuideView;

    View contactUstomerView;

    View refreshView;

    View messageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of running the field clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled only after unbind(T) has used it, so this unbinder stops referencing the activity.
      target = null;
    }

    /**
     * For each clickable view, the listener is removed through the reference kept here before the
     * target field is nulled. Plain text views only have their fields nulled.
     */
    protected void unbind(T target) {
      settingBtnView.setOnClickListener(null);
      target.settingBtn = null;
      defaultIconView.setOnClickListener(null);
      target.defaultIcon = null;
      target.accountTv = null;
      target.bindWeChat = null;
      target.callBalance = null;
      target.usefulLife = null;
      target.couponPrice = null;
      vipVideoView.setOnClickListener(null);
      target.vipVideo = null;
      taoOrderView.setOnClickListener(null);
      target.taoOrder = null;
      taoShoppingTrolleyView.setOnClickListener(null);
      target.taoShoppingTrolley = null;
      goBarView.setOnClickListener(null);
      target.goBar = null;
      balanceRechargeView.setOnClickListener(null);
      target.balanceRecharge = null;
      centerTaskView.setOnClickListener(null);
      target.centerTask = null;
      exchangeOrderView.setOnClickListener(null);
      target.exchangeOrder = null;
      couponGuideView.setOnClickListener(null);
      target.couponGuide = null;
      contactUstomerView.setOnClickListener(null);
      target.contactUstomer = null;
      refreshView.setOnClickListener(null);
      target.xRefreshView = null;
      // The message view has no field on the target, so its listener is the only link to clear.
      messageView.setOnClickListener(null);
    }
  }
}
