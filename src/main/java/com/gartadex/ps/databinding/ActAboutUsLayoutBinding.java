/*
 * Gives typed access to the back button and packCodeText of one inflated layout. inflate always
 * inflates unattached and adds the root itself only when asked. Both routes end in bind, which
 * looks up each required view by id and builds the holder only when all are found, so its fields
 * are never null.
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

/** Holds the views of act_about_us_layout. */
public final class ActAboutUsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView packCodeText;

  private ActAboutUsLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView packCodeText) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.packCodeText = packCodeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent while the adding is
    // done separately.
    View root = inflater.inflate(R.layout.act_about_us_layout, parent, false);
    // attachToParent needs a non-null parent; a null one throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActAboutUsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both ids are missing the exception names backClick.
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.packCodeText;
      TextView packCodeText = ViewBindings.findChildViewById(rootView, id);
      if (packCodeText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws even though both views were found.
      return new ActAboutUsLayoutBinding((LinearLayout) rootView, backClick, packCodeText);
    }
    // Turns the id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
