/*
 * Holds typed references to the views of the act_pay_layout resource, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind directly on a tree that was already inflated. bind looks up
 * 26 views by id and stops at the first one not found, throwing a NullPointerException that names
 * it. Otherwise it passes all of them to the private constructor, so every public field of a
 * returned instance is non-null. The fields are final and set once, and the class does nothing
 * beyond handing out the views.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

public final class ActPayLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot. bind fills it by casting the view it was given, so the
   * root of the layout must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final LinearLayout hintLayout;

  /**
   * Typed as plain View, so the lookup in bind accepts a view of any class under this id. The same
   * holds for spaceView and view.
   */
  @NonNull
  public final View hintView;

  @NonNull
  public final LinearLayout order1Layout;

  @NonNull
  public final TextView order1OldPriceText;

  @NonNull
  public final TextView order1Text;

  @NonNull
  public final LinearLayout order2Layout;

  @NonNull
  public final TextView order2Text;

  @NonNull
  public final LinearLayout order3Layout;

  @NonNull
  public final TextView order3Text;

  @NonNull
  public final LinearLayout payPrivacyClick;

  @NonNull
  public final LinearLayout payStatusLayout;

  @NonNull
  public final ConstraintLayout proDuctLayout;

  @NonNull
  public final TextView productText1;

  @NonNull
  public final TextView productText2;

  @NonNull
  public final TextView productText3;

  @NonNull
  public final TextView recoverClick;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView toPayClick;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final View view;

  @NonNull
  public final CheckBox wxCheck;

  @NonNull
  public final LinearLayout wxClick;

  @NonNull
  public final CheckBox zfbCheck;

  @NonNull
  public final LinearLayout zfbClick;

  /**
   * Private, so instances come only from bind. It stores the references without checking them and
   * relies on bind having already rejected any null lookup.
   */
  private ActPayLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backClick,
      @NonNull LinearLayout hintLayout, @NonNull View hintView, @NonNull LinearLayout order1Layout,
      @NonNull TextView order1OldPriceText, @NonNull TextView order1Text,
      @NonNull LinearLayout order2Layout, @NonNull TextView order2Text,
      @NonNull LinearLayout order3Layout, @NonNull TextView order3Text,
      @NonNull LinearLayout payPrivacyClick, @NonNull LinearLayout payStatusLayout,
      @NonNull ConstraintLayout proDuctLayout, @NonNull TextView productText1,
      @NonNull TextView productText2, @NonNull TextView productText3,
      @NonNull TextView recoverClick, @NonNull View spaceView, @NonNull TextView toPayClick,
      @NonNull ConstraintLayout topLayout, @NonNull VideoView videoView, @NonNull View view,
      @NonNull CheckBox wxCheck, @NonNull LinearLayout wxClick, @NonNull CheckBox zfbCheck,
      @NonNull LinearLayout zfbClick) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.hintLayout = hintLayout;
    this.hintView = hintView;
    this.order1Layout = order1Layout;
    this.order1OldPriceText = order1OldPriceText;
    this.order1Text = order1Text;
    this.order2Layout = order2Layout;
    this.order2Text = order2Text;
    this.order3Layout = order3Layout;
    this.order3Text = order3Text;
    this.payPrivacyClick = payPrivacyClick;
    this.payStatusLayout = payStatusLayout;
    this.proDuctLayout = proDuctLayout;
    this.productText1 = productText1;
    this.productText2 = productText2;
    this.productText3 = productText3;
    this.recoverClick = recoverClick;
    this.spaceView = spaceView;
    this.toPayClick = toPayClick;
    this.topLayout = topLayout;
    this.videoView = videoView;
    this.view = view;
    this.wxCheck = wxCheck;
    this.wxClick = wxClick;
    this.zfbCheck = zfbCheck;
    this.zfbClick = zfbClick;
  }

  /**
   * Returns the same root that inflate produced or that was passed to bind, typed as
   * ConstraintLayout rather than the View that the ViewBinding interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent the inflater has nothing to build
   * LayoutParams from, so the layout_ attributes on the root are not applied at this point.
   */
  @NonNull
  public static ActPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams from it.
    // Attaching is always left false here and done by hand below, so this call returns the layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.act_pay_layout, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks a required id fails the same
    // way as a direct call to bind.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout and that contains every id below below
   * that root, whether it was inflated by the methods above or by other code.
   */
  @NonNull
  public static ActPayLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several are missing the exception names only
      // the earliest one. For example, with both hintView and zfbCheck absent, the message names
      // hintView.
      id = R.id.backClick;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view of another class under this id raises ClassCastException rather than
      // the missing-view error.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.hintView;
      View hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.order1Layout;
      LinearLayout order1Layout = ViewBindings.findChildViewById(rootView, id);
      if (order1Layout == null) {
        break missingId;
      }

      id = R.id.order1OldPriceText;
      TextView order1OldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (order1OldPriceText == null) {
        break missingId;
      }

      id = R.id.order1Text;
      TextView order1Text = ViewBindings.findChildViewById(rootView, id);
      if (order1Text == null) {
        break missingId;
      }

      id = R.id.order2Layout;
      LinearLayout order2Layout = ViewBindings.findChildViewById(rootView, id);
      if (order2Layout == null) {
        break missingId;
      }

      id = R.id.order2Text;
      TextView order2Text = ViewBindings.findChildViewById(rootView, id);
      if (order2Text == null) {
        break missingId;
      }

      id = R.id.order3Layout;
      LinearLayout order3Layout = ViewBindings.findChildViewById(rootView, id);
      if (order3Layout == null) {
        break missingId;
      }

      id = R.id.order3Text;
      TextView order3Text = ViewBindings.findChildViewById(rootView, id);
      if (order3Text == null) {
        break missingId;
      }

      id = R.id.payPrivacyClick;
      LinearLayout payPrivacyClick = ViewBindings.findChildViewById(rootView, id);
      if (payPrivacyClick == null) {
        break missingId;
      }

      id = R.id.payStatusLayout;
      LinearLayout payStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (payStatusLayout == null) {
        break missingId;
      }

      id = R.id.proDuctLayout;
      ConstraintLayout proDuctLayout = ViewBindings.findChildViewById(rootView, id);
      if (proDuctLayout == null) {
        break missingId;
      }

      id = R.id.productText1;
      TextView productText1 = ViewBindings.findChildViewById(rootView, id);
      if (productText1 == null) {
        break missingId;
      }

      id = R.id.productText2;
      TextView productText2 = ViewBindings.findChildViewById(rootView, id);
      if (productText2 == null) {
        break missingId;
      }

      id = R.id.productText3;
      TextView productText3 = ViewBindings.findChildViewById(rootView, id);
      if (productText3 == null) {
        break missingId;
      }

      id = R.id.recoverClick;
      TextView recoverClick = ViewBindings.findChildViewById(rootView, id);
      if (recoverClick == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.toPayClick;
      TextView toPayClick = ViewBindings.findChildViewById(rootView, id);
      if (toPayClick == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wxCheck;
      CheckBox wxCheck = ViewBindings.findChildViewById(rootView, id);
      if (wxCheck == null) {
        break missingId;
      }

      id = R.id.wxClick;
      LinearLayout wxClick = ViewBindings.findChildViewById(rootView, id);
      if (wxClick == null) {
        break missingId;
      }

      id = R.id.zfbCheck;
      CheckBox zfbCheck = ViewBindings.findChildViewById(rootView, id);
      if (zfbCheck == null) {
        break missingId;
      }

      id = R.id.zfbClick;
      LinearLayout zfbClick = ViewBindings.findChildViewById(rootView, id);
      if (zfbClick == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The cast of rootView itself throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActPayLayoutBinding((ConstraintLayout) rootView, backClick, hintLayout, hintView,
          order1Layout, order1OldPriceText, order1Text, order2Layout, order2Text, order3Layout,
          order3Text, payPrivacyClick, payStatusLayout, proDuctLayout, productText1, productText2,
          productText3, recoverClick, spaceView, toPayClick, topLayout, videoView, view, wxCheck,
          wxClick, zfbCheck, zfbClick);
    }
    // getResourceName returns the package:type/entry form, so a missing hintView yields a message
    // ending in :id/hintView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
