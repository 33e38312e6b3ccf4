/*
 * Wraps the act_main_layout view tree so callers reach its ConstraintLayout root, two ImageViews
 * and a ViewPager2 through fields instead of lookups. Both inflate overloads end in bind, which
 * resolves each id once and builds the instance through the private constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import com.gartadex.ps.R;

/**
 * Holds the views of act_main_layout. Every field is non-null once bind returns.
 */
public final class ActMainLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the passed view to ConstraintLayout, so a root of any other
   * class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeClick;

  @NonNull
  public final ImageView mineClick;

  @NonNull
  public final ViewPager2 viewPager;

  private ActMainLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView homeClick, @NonNull ImageView mineClick, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.homeClick = homeClick;
    this.mineClick = mineClick;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and addView below
    // does the attaching. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMainLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.homeClick;
      // If the view under this id is not an ImageView, this assignment throws ClassCastException
      // instead of breaking out.
      ImageView homeClick = ViewBindings.findChildViewById(rootView, id);
      if (homeClick == null) {
        break missingId;
      }

      id = R.id.mineClick;
      ImageView mineClick = ViewBindings.findChildViewById(rootView, id);
      if (mineClick == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActMainLayoutBinding((ConstraintLayout) rootView, homeClick, mineClick, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
