/*
 * Holds typed references to the two required children of the adapter_color resource, a
 * LinearLayout and an ImageView under a ConstraintLayout root. Both inflate overloads inflate that
 * layout and pass its root to bind, which finds both views by id. bind returns a holder only when
 * both are found, and otherwise throws a NullPointerException naming the missing id.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * The constructor is private, so instances come only from bind and both fields are non-null.
 */
public final class AdapterColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id adapterCheck. If a view of another class carries that id, the typed lookup throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout adapterCheck;

  @NonNull
  public final ImageView adapterImage;

  private AdapterColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adapterCheck, @NonNull ImageView adapterImage) {
    this.rootView = rootView;
    this.adapterCheck = adapterCheck;
    this.adapterImage = adapterImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument returns the layout's own top view; a true attachToParent then needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.adapter_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks adapterCheck before adapterImage, so when both are absent the exception names
   * adapterCheck.
   */
  @NonNull
  public static AdapterColorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.adapterCheck;
      LinearLayout adapterCheck = ViewBindings.findChildViewById(rootView, id);
      if (adapterCheck == null) {
        break missingId;
      }

      id = R.id.adapterImage;
      ImageView adapterImage = ViewBindings.findChildViewById(rootView, id);
      if (adapterImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new AdapterColorBinding((ConstraintLayout) rootView, adapterCheck, adapterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; id holds the lookup that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
