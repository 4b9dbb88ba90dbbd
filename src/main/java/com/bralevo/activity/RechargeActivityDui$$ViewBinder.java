/*
 * Connects RechargeActivityDui to its layout: bind finds each required view by id, casts it and
 * stores it in the matching target field. For the back, pay, checkbox and agreement views it also
 * attaches a debouncing listener that forwards to onViewClicked. The returned InnerUnbinder keeps
 * those four views so that unbind can remove their listeners and then null every bound field. bind
 * needs the layout already set on the source, and unbind may be called only once.
 */
package com.bralevo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ntsshop.tts.R;

public class RechargeActivityDui$$ViewBinder<T extends com.bralevo.activity.RechargeActivityDui> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method in the exception findRequiredView throws
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous one is still being
    // dispatched, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click method are assigned directly, and no view is kept in the unbinder for
    // them.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.cardNumber = finder.castView(finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'"), R.id.card_number, "field 'cardNumber'");
    target.cardPassword = finder.castView(finder.findRequiredView(source, R.id.card_password, "field 'cardPassword'"), R.id.card_password, "field 'cardPassword'");
    view = finder.findRequiredView(source, R.id.bt_card_pay, "field 'btCardPay' and method 'onViewClicked'");
    target.btCardPay = finder.castView(view, R.id.bt_card_pay, "field 'btCardPay'");
    unbinder.btCardPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_checkbox, "field 'rechargeCheckbox' and method 'onViewClicked'");
    target.rechargeCheckbox = finder.castView(view, R.id.recharge_checkbox, "field 'rechargeCheckbox'");
    unbinder.rechargeCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_agreement, "field 'rechargeAgreement' and method 'onViewClicked'");
    target.rechargeAgreement = finder.castView(view, R.id.recharge_agreement, "field 'rechargeAgreement'");
    unbinder.rechargeAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardPhone = finder.castView(finder.findRequiredView(source, R.id.card_phone, "field 'cardPhone'"), R.id.card_phone, "field 'cardPhone'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus each view that received a listener; the other fields need no reference
   * because unbinding them only nulls the target field.
   */
  protected static class InnerUnbinder<T extends com.bralevo.activity.RechargeActivityDui> implements Unbinder {
    private T target;

    View titleBackView;

    View btCardPayView;

    View rechargeCheckboxView;

    View rechargeAgreementView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes a second unbind throw instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are cleared on the stored views rather than through target fields, since those
      // fields are nulled in the same pass.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.cardNumber = null;
      target.cardPassword = null;
      btCardPayView.setOnClickListener(null);
      target.btCardPay = null;
      rechargeCheckboxView.setOnClickListener(null);
      target.rechargeCheckbox = null;
      rechargeAgreementView.setOnClickListener(null);
      target.rechargeAgreement = null;
      target.cardPhone = null;
    }
  }
}
