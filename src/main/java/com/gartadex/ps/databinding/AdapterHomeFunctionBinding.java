/*
 * Holds a typed reference to the single required ImageView of the adapter_home_function resource
 * under its ConstraintLayout root. Both inflate overloads inflate that layout and pass its root to
 * bind, which finds the image by id. bind builds the holder when the image is found, and otherwise
 * throws a NullPointerException naming the id.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class AdapterHomeFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always non-null in a built instance; a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView adapterImage;

  private AdapterHomeFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adapterImage) {
    this.rootView = rootView;
    this.adapterImage = adapterImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps root as the layout's top view; a true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.adapter_home_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup happens here, so a failure always names adapterImage.
   */
  @NonNull
  public static AdapterHomeFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.adapterImage;
      ImageView adapterImage = ViewBindings.findChildViewById(rootView, id);
      if (adapterImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new AdapterHomeFunctionBinding((ConstraintLayout) rootView, adapterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when the lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
