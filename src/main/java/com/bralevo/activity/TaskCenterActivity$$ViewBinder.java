/*
 * Binds TaskCenterActivity's views for Butter Knife. bind looks up each view by id, assigns it to
 * the matching activity field, and gives the four clickable views a debounced listener that
 * forwards to onViewClicked. Those four views are kept in an InnerUnbinder, and a single unbind
 * call removes their listeners and clears every bound field.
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

import com.ntsshop.tts.R;

public class TaskCenterActivity$$ViewBinder<T extends TaskCenterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the layout has no view for the id. Every
    // view here is required.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, and
    // then calls the activity's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.subhead, "field 'subhead'");
    target.subhead = finder.castView(view, R.id.subhead, "field 'subhead'");
    view = finder.findRequiredView(source, R.id.sign_board, "field 'signBoard' and method 'onViewClicked'");
    target.signBoard = finder.castView(view, R.id.sign_board, "field 'signBoard'");
    unbinder.signBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_hint_text, "field 'bindHintText'");
    target.bindHintText = finder.castView(view, R.id.bind_hint_text, "field 'bindHintText'");
    view = finder.findRequiredView(source, R.id.bind_we_chat, "field 'bindWeChat' and method 'onViewClicked'");
    target.bindWeChat = finder.castView(view, R.id.bind_we_chat, "field 'bindWeChat'");
    unbinder.bindWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_daily, "field 'shareDaily' and method 'onViewClicked'");
    target.shareDaily = finder.castView(view, R.id.share_daily, "field 'shareDaily'");
    unbinder.shareDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate hook so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TaskCenterActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View signBoardView;

    View bindWeChatView;

    View shareDailyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the kept views as well as the fields being nulled, so the views
     * no longer hold a reference to the activity.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.subhead = null;
      signBoardView.setOnClickListener(null);
      target.signBoard = null;
      target.bindHintText = null;
      bindWeChatView.setOnClickListener(null);
      target.bindWeChat = null;
      shareDailyView.setOnClickListener(null);
      target.shareDaily = null;
    }
  }
}
