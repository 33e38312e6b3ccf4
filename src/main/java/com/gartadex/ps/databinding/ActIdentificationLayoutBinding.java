/*
 * Wraps act_identification_layout so that a caller, after inflate or bind, reaches its two id'd
 * ImageViews through final fields instead of searching the tree; inflate always funnels into bind,
 * and bind builds the object only when both lookups succeed.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Holds the views of act_identification_layout that have an id; bind throws naming the first one missing.
 */
public final class ActIdentificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final ImageView imageView;

  private ActIdentificationLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActIdentificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActIdentificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here so the returned root is this layout's own; the flag is
    // honoured by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.act_identification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActIdentificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // backClick is checked before imageView, so with both absent the error names backClick.
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the outermost element of the layout is not a LinearLayout.
      return new ActIdentificationLayoutBinding((LinearLayout) rootView, backClick, imageView);
    }
    // getResourceName yields the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
