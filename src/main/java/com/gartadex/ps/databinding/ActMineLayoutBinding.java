/*
 * Binds act_mine_layout, a ScrollView holding two ImageViews and thirteen TextViews, so callers
 * use fields rather than findViewById. The inflate overloads build the view tree and pass it to
 * bind. bind checks fifteen ids in alphabetical order and either returns a fully populated
 * instance or throws before any instance exists, so no half-bound object can escape.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/** Holds the views of act_mine_layout. */
public final class ActMineLayoutBinding implements ViewBinding {
  /**
   * ScrollView root. It is private and reached only through getRoot, while the child views are
   * public final fields set once in the constructor.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutUsClick;

  @NonNull
  public final TextView agreementClick;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView clearClick;

  @NonNull
  public final TextView copyOneIdClick;

  @NonNull
  public final TextView feedBackClick;

  @NonNull
  public final TextView goodClick;

  @NonNull
  public final TextView logoutClick;

  @NonNull
  public final ImageView mineHeadImg;

  @NonNull
  public final TextView mineInfoTv;

  @NonNull
  public final TextView mineNameTv;

  @NonNull
  public final TextView oneId;

  @NonNull
  public final TextView outClick;

  @NonNull
  public final TextView payClick;

  @NonNull
  public final TextView privacyClick;

  /**
   * Private, so bind is the only way in, and every argument has already been checked for null
   * there.
   */
  private ActMineLayoutBinding(@NonNull ScrollView rootView, @NonNull TextView aboutUsClick, @NonNull TextView agreementClick, @NonNull ImageView backClick, @NonNull TextView clearClick, @NonNull TextView copyOneIdClick, @NonNull TextView feedBackClick, @NonNull TextView goodClick, @NonNull TextView logoutClick, @NonNull ImageView mineHeadImg, @NonNull TextView mineInfoTv, @NonNull TextView mineNameTv, @NonNull TextView oneId, @NonNull TextView outClick, @NonNull TextView payClick, @NonNull TextView privacyClick) {
    this.rootView = rootView;
    this.aboutUsClick = aboutUsClick;
    this.agreementClick = agreementClick;
    this.backClick = backClick;
    this.clearClick = clearClick;
    this.copyOneIdClick = copyOneIdClick;
    this.feedBackClick = feedBackClick;
    this.goodClick = goodClick;
    this.logoutClick = logoutClick;
    this.mineHeadImg = mineHeadImg;
    this.mineInfoTv = mineInfoTv;
    this.mineNameTv = mineNameTv;
    this.oneId = oneId;
    this.outClick = outClick;
    this.payClick = payClick;
    this.privacyClick = privacyClick;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to addView below. attachToParent true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.act_mine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMineLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when the block is left, it still holds the id that came back
    // null.
    int id;
    missingId: {
      id = R.id.aboutUsClick;
      // Lookups run in field order. If both aboutUsClick and oneId are absent, only aboutUsClick
      // is reported, because the first null ends the block.
      TextView aboutUsClick = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsClick == null) {
        break missingId;
      }

      id = R.id.agreementClick;
      TextView agreementClick = ViewBindings.findChildViewById(rootView, id);
      if (agreementClick == null) {
        break missingId;
      }

      id = R.id.backClick;
      // findChildViewById is generic, so an id that resolves to a view of another class throws
      // ClassCastException at this assignment rather than taking the missing-view path.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.clearClick;
      TextView clearClick = ViewBindings.findChildViewById(rootView, id);
      if (clearClick == null) {
        break missingId;
      }

      id = R.id.copyOneIdClick;
      TextView copyOneIdClick = ViewBindings.findChildViewById(rootView, id);
      if (copyOneIdClick == null) {
        break missingId;
      }

      id = R.id.feedBackClick;
      TextView feedBackClick = ViewBindings.findChildViewById(rootView, id);
      if (feedBackClick == null) {
        break missingId;
      }

      id = R.id.goodClick;
      TextView goodClick = ViewBindings.findChildViewById(rootView, id);
      if (goodClick == null) {
        break missingId;
      }

      id = R.id.logoutClick;
      TextView logoutClick = ViewBindings.findChildViewById(rootView, id);
      if (logoutClick == null) {
        break missingId;
      }

      id = R.id.mineHeadImg;
      ImageView mineHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (mineHeadImg == null) {
        break missingId;
      }

      id = R.id.mineInfoTv;
      TextView mineInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (mineInfoTv == null) {
        break missingId;
      }

      id = R.id.mineNameTv;
      TextView mineNameTv = ViewBindings.findChildViewById(rootView, id);
      if (mineNameTv == null) {
        break missingId;
      }

      id = R.id.oneId;
      TextView oneId = ViewBindings.findChildViewById(rootView, id);
      if (oneId == null) {
        break missingId;
      }

      id = R.id.outClick;
      TextView outClick = ViewBindings.findChildViewById(rootView, id);
      if (outClick == null) {
        break missingId;
      }

      id = R.id.payClick;
      TextView payClick = ViewBindings.findChildViewById(rootView, id);
      if (payClick == null) {
        break missingId;
      }

      id = R.id.privacyClick;
      TextView privacyClick = ViewBindings.findChildViewById(rootView, id);
      if (privacyClick == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast fails with ClassCastException if
      // the passed root is not a ScrollView.
      return new ActMineLayoutBinding((ScrollView) rootView, aboutUsClick, agreementClick, backClick, clearClick, copyOneIdClick, feedBackClick, goodClick, logoutClick, mineHeadImg, mineInfoTv, mineNameTv, oneId, outClick, payClick, privacyClick);
    }
    // Converts the numeric id to its full resource name so the message names the view. For
    // example, if payClick is absent, the name ends in id/payClick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
