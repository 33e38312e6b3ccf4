/*
 * Holds typed references to the nine required views of the activity_show_image resource: eight
 * ImageViews and one TextView, all under a LinearLayout root. Both inflate overloads inflate that
 * layout and pass its root to bind, which looks up each child by id in field order. bind returns a
 * new holder only when every lookup succeeds, and otherwise throws a NullPointerException naming
 * the first missing id.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and all fields are then
 * non-null.
 */
public final class ActivityShowImageBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, not the ConstraintLayout used by the other bindings, and
   * getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The resource ids use snake_case, such as facebook_share, while the fields use camelCase.
   * Renaming an id changes both the R.id constant in bind and this field.
   */
  @NonNull
  public final ImageView facebookShare;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final ImageView instagramShare;

  @NonNull
  public final ImageView messangerShare;

  @NonNull
  public final ImageView shareMore;

  /**
   * The only TextView among the children; it is looked up under the id shre_txt.
   */
  @NonNull
  public final TextView shreTxt;

  @NonNull
  public final ImageView twitterShare;

  @NonNull
  public final ImageView whatsappShare;

  /**
   * Parameters follow the order of bind's return statement; a new view has to be added to the
   * fields, this signature and that call together.
   */
  private ActivityShowImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView facebookShare, @NonNull ImageView imgFolder, @NonNull ImageView imgShow,
      @NonNull ImageView instagramShare, @NonNull ImageView messangerShare,
      @NonNull ImageView shareMore, @NonNull TextView shreTxt, @NonNull ImageView twitterShare,
      @NonNull ImageView whatsappShare) {
    this.rootView = rootView;
    this.facebookShare = facebookShare;
    this.imgFolder = imgFolder;
    this.imgShow = imgShow;
    this.instagramShare = instagramShare;
    this.messangerShare = messangerShare;
    this.shareMore = shareMore;
    this.shreTxt = shreTxt;
    this.twitterShare = twitterShare;
    this.whatsappShare = whatsappShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps root as the layout's own top view, which bind needs; attaching
    // happens separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks facebook_share first and whatsapp_share last. With instagram_share and twitter_share
   * both absent, the exception names instagram_share, the earlier check.
   */
  @NonNull
  public static ActivityShowImageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.facebook_share;
      // The typed local makes a view of an unrelated class under this id fail with
      // ClassCastException rather than passing as null.
      ImageView facebookShare = ViewBindings.findChildViewById(rootView, id);
      if (facebookShare == null) {
        break missingId;
      }

      id = R.id.img_folder;
      ImageView imgFolder = ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.instagram_share;
      ImageView instagramShare = ViewBindings.findChildViewById(rootView, id);
      if (instagramShare == null) {
        break missingId;
      }

      id = R.id.messanger_share;
      ImageView messangerShare = ViewBindings.findChildViewById(rootView, id);
      if (messangerShare == null) {
        break missingId;
      }

      id = R.id.share_more;
      ImageView shareMore = ViewBindings.findChildViewById(rootView, id);
      if (shareMore == null) {
        break missingId;
      }

      id = R.id.shre_txt;
      TextView shreTxt = ViewBindings.findChildViewById(rootView, id);
      if (shreTxt == null) {
        break missingId;
      }

      id = R.id.twitter_share;
      ImageView twitterShare = ViewBindings.findChildViewById(rootView, id);
      if (twitterShare == null) {
        break missingId;
      }

      id = R.id.whatsapp_share;
      ImageView whatsappShare = ViewBindings.findChildViewById(rootView, id);
      if (whatsappShare == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new ActivityShowImageBinding((LinearLayout) rootView, facebookShare, imgFolder,
          imgShow, instagramShare, messangerShare, shareMore, shreTxt, twitterShare, whatsappShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so the message names the id from the failed lookup, after the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
