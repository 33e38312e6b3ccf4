/*
 * Binds act_model_layout: a LinearLayout root plus six views of mixed types, namely three
 * ImageViews, a TextView, a FrameLayout and a RecyclerView. Both inflate overloads end in bind.
 * bind looks the six ids up in the order the fields are declared and returns an instance only when
 * every one was found.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Instances come only from bind, so every public field refers to a view found beneath the view
 * that getRoot returns.
 */
public final class ActModelLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView saveClick;

  @NonNull
  public final FrameLayout picTrueLayout;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final RecyclerView recyclerView;

  private ActModelLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView saveClick, @NonNull FrameLayout picTrueLayout, @NonNull ImageView bgImage, @NonNull ImageView backgroundImage, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.saveClick = saveClick;
    this.picTrueLayout = picTrueLayout;
    this.bgImage = bgImage;
    this.backgroundImage = backgroundImage;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot derive layout params for the root, which stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActModelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Attaching happens once, through addView,
    // and only when attachToParent is set.
    View root = inflater.inflate(R.layout.act_model_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActModelLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.saveClick;
      TextView saveClick = ViewBindings.findChildViewById(rootView, id);
      if (saveClick == null) {
        break missingId;
      }

      // picTrueLayout is third in the checks, so if both it and recyclerView are missing, the
      // exception names picTrueLayout.
      id = R.id.picTrueLayout;
      FrameLayout picTrueLayout = ViewBindings.findChildViewById(rootView, id);
      if (picTrueLayout == null) {
        break missingId;
      }

      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Here the generic return is cast to RecyclerView. A view of another class under this id
      // throws ClassCastException instead of the missing-view message.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActModelLayoutBinding((LinearLayout) rootView, backClick, saveClick, picTrueLayout, bgImage, backgroundImage, recyclerView);
    }
    // Only a break reaches here, so id is the first of the six ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
