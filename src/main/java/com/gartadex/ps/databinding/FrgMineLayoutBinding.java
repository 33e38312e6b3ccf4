/*
 * Binds frg_mine_layout, whose root is a NestedScrollView, to eighteen views: sixteen TextViews
 * and the two LinearLayouts loginLayout and noLoginLayout. inflate creates the tree and passes it
 * to bind, which resolves every id in alphabetical order of name and only then calls the private
 * constructor. Both LinearLayouts are looked up unconditionally, so each has to exist in the
 * layout. Callers fill, show or hide views through the public fields, since this class sets no
 * visibility, text or listener.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Holds the views of frg_mine_layout. Every field is non-null once bind returns.
 */
public final class FrgMineLayoutBinding implements ViewBinding {
  /**
   * Kept as NestedScrollView because bind casts the root to it; a different root type throws
   * ClassCastException there.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutUsClick;

  @NonNull
  public final TextView agreementClick;

  @NonNull
  public final TextView clearClick;

  @NonNull
  public final TextView copyOneIdClick;

  @NonNull
  public final TextView feedBackClick;

  @NonNull
  public final TextView goodClick;

  @NonNull
  public final TextView informationClick;

  @NonNull
  public final TextView loginClick;

  /**
   * loginLayout and noLoginLayout are both LinearLayouts and both required; bind checks them in
   * alphabetical position, loginLayout after loginClick and noLoginLayout after myProjectClick.
   */
  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextView logoutClick;

  @NonNull
  public final TextView messageClick;

  @NonNull
  public final TextView myProjectClick;

  @NonNull
  public final LinearLayout noLoginLayout;

  /**
   * Bound as a TextView; bind assigns it through an unchecked cast, so a view of another type
   * under this id throws ClassCastException.
   */
  @NonNull
  public final TextView oneId;

  @NonNull
  public final TextView outClick;

  @NonNull
  public final TextView payClick;

  @NonNull
  public final TextView privacyClick;

  @NonNull
  public final TextView thirdPartyClick;

  /**
   * Parameters follow the lookup order in bind, so adding a view means editing the field list,
   * this signature, the lookups and the constructor call together.
   */
  private FrgMineLayoutBinding(@NonNull NestedScrollView rootView, @NonNull TextView aboutUsClick, @NonNull TextView agreementClick, @NonNull TextView clearClick, @NonNull TextView copyOneIdClick, @NonNull TextView feedBackClick, @NonNull TextView goodClick, @NonNull TextView informationClick, @NonNull TextView loginClick, @NonNull LinearLayout loginLayout, @NonNull TextView logoutClick, @NonNull TextView messageClick, @NonNull TextView myProjectClick, @NonNull LinearLayout noLoginLayout, @NonNull TextView oneId, @NonNull TextView outClick, @NonNull TextView payClick, @NonNull TextView privacyClick, @NonNull TextView thirdPartyClick) {
    this.rootView = rootView;
    this.aboutUsClick = aboutUsClick;
    this.agreementClick = agreementClick;
    this.clearClick = clearClick;
    this.copyOneIdClick = copyOneIdClick;
    this.feedBackClick = feedBackClick;
    this.goodClick = goodClick;
    this.informationClick = informationClick;
    this.loginClick = loginClick;
    this.loginLayout = loginLayout;
    this.logoutClick = logoutClick;
    this.messageClick = messageClick;
    this.myProjectClick = myProjectClick;
    this.noLoginLayout = noLoginLayout;
    this.oneId = oneId;
    this.outClick = outClick;
    this.payClick = payClick;
    this.privacyClick = privacyClick;
    this.thirdPartyClick = thirdPartyClick;
  }

  /**
   * Typed as NestedScrollView rather than View, so callers can use its scroll methods without a
   * cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Detached inflate with no parent and no attach.
   */
  @NonNull
  public static FrgMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflate from attaching; the addView below does it instead, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frg_mine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgMineLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups are alphabetical by id name, not by position in the layout: with both payClick and
      // aboutUsClick missing, the exception names aboutUsClick.
      id = R.id.aboutUsClick;
      TextView aboutUsClick = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsClick == null) {
        break missingId;
      }

      id = R.id.agreementClick;
      TextView agreementClick = ViewBindings.findChildViewById(rootView, id);
      if (agreementClick == null) {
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

      id = R.id.informationClick;
      TextView informationClick = ViewBindings.findChildViewById(rootView, id);
      if (informationClick == null) {
        break missingId;
      }

      id = R.id.loginClick;
      TextView loginClick = ViewBindings.findChildViewById(rootView, id);
      if (loginClick == null) {
        break missingId;
      }

      // loginLayout is only searched after the eight ids before it are found.
      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logoutClick;
      TextView logoutClick = ViewBindings.findChildViewById(rootView, id);
      if (logoutClick == null) {
        break missingId;
      }

      id = R.id.messageClick;
      TextView messageClick = ViewBindings.findChildViewById(rootView, id);
      if (messageClick == null) {
        break missingId;
      }

      id = R.id.myProjectClick;
      TextView myProjectClick = ViewBindings.findChildViewById(rootView, id);
      if (myProjectClick == null) {
        break missingId;
      }

      // noLoginLayout is required as well; deleting it from the layout makes every bind throw.
      id = R.id.noLoginLayout;
      LinearLayout noLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLoginLayout == null) {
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

      id = R.id.thirdPartyClick;
      TextView thirdPartyClick = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyClick == null) {
        break missingId;
      }

      // All eighteen lookups succeeded; the constructor receives them in field order.
      return new FrgMineLayoutBinding((NestedScrollView) rootView, aboutUsClick, agreementClick, clearClick, copyOneIdClick, feedBackClick, goodClick, informationClick, loginClick, loginLayout, logoutClick, messageClick, myProjectClick, noLoginLayout, oneId, outClick, payClick, privacyClick, thirdPartyClick);
    }
    // Reached only by a break; id still holds the lookup that returned null, and getResourceName
    // turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so a layout lacking any of these ids fails at runtime on
    // bind, not at compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
