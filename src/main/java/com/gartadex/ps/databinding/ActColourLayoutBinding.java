/*
 * Binds act_colour_layout to four typed view fields plus the root. inflate always ends in bind,
 * which checks each id in field order and builds the binding only when all are present, so the
 * fields are never null on a returned object.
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
 * Holds the views of act_colour_layout that have an id; bind throws naming the first one missing.
 */
public final class ActColourLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, so the layout's root element must be one;
   * getRoot returns it.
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
  public final TextView startClick;

  private ActColourLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView imgSave, @NonNull ImageView imageView, @NonNull TextView startClick) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.imgSave = imgSave;
    this.imageView = imageView;
    this.startClick = startClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActColourLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActColourLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root comes back rather than parent, and
    // parent, if any, only lends LayoutParams. parent must be non-null when attachToParent is true
    // because addView is called on it.
    View root = inflater.inflate(R.layout.act_colour_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActColourLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.startClick;
      TextView startClick = ViewBindings.findChildViewById(rootView, id);
      if (startClick == null) {
        break missingId;
      }

      return new ActColourLayoutBinding((LinearLayout) rootView, backClick, imgSave, imageView, startClick);
    }
    // Example: if backClick and imgSave are found but imageView is not, id is R.id.imageView here
    // and startClick was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
