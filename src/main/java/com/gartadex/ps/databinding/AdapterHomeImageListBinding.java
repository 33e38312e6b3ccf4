/*
 * Holds a typed reference to the single required ImageView of the adapter_home_image_list
 * resource, whose root is a CardView. Both inflate overloads inflate that layout and pass its root
 * to bind. bind finds the image by id and throws a NullPointerException naming the id if it is
 * absent.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * The constructor is private, so bind is the only source of instances.
 */
public final class AdapterHomeImageListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Stores the root cast to CardView, which getRoot returns with that type.
   */
  private AdapterHomeImageListBinding(@NonNull CardView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeImageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument returns the card itself rather than the parent; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_home_image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup happens here, so any failure names imageView.
   */
  @NonNull
  public static AdapterHomeImageListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a CardView.
      return new AdapterHomeImageListBinding((CardView) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when imageView was not found below the root.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
