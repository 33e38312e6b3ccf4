/*
 * Binds act_resolution_layout: a LinearLayout root with two ImageViews, two TextViews and two
 * EditTexts. The inflate overloads turn the layout into a view tree and pass it to bind. bind
 * looks the six ids up in field order and builds the instance through the private constructor only
 * when all six are found.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Holds the views of act_resolution_layout that have an id; bind throws naming the first one missing.
 */
public final class ActResolutionLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView imgSave;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final EditText widthEdit;

  @NonNull
  public final EditText heightEdit;

  private ActResolutionLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView imgSave, @NonNull ImageView imageView, @NonNull TextView sizeText, @NonNull EditText widthEdit, @NonNull EditText heightEdit) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.imgSave = imgSave;
    this.imageView = imageView;
    this.sizeText = sizeText;
    this.widthEdit = widthEdit;
    this.heightEdit = heightEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActResolutionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActResolutionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching, and addView below does it instead. That call throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.act_resolution_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActResolutionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.imgSave;
      TextView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.widthEdit;
      // widthEdit and heightEdit are checked last. A missing widthEdit is reported even if
      // heightEdit is also absent.
      EditText widthEdit = ViewBindings.findChildViewById(rootView, id);
      if (widthEdit == null) {
        break missingId;
      }

      id = R.id.heightEdit;
      // Assigning to EditText makes a view of another class under heightEdit throw
      // ClassCastException rather than count as missing.
      EditText heightEdit = ViewBindings.findChildViewById(rootView, id);
      if (heightEdit == null) {
        break missingId;
      }

      return new ActResolutionLayoutBinding((LinearLayout) rootView, backClick, imgSave, imageView, sizeText, widthEdit, heightEdit);
    }
    // Only a break reaches here, so id is the failing lookup. getResourceName gives its full name,
    // such as one ending in id/sizeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
