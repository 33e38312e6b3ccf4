/*
 * Binds act_tem_model1_layout: a back ImageView, a save TextView, an outPutLayout container, and
 * four slots numbered 1 to 4, each a DragZoomableView with a ConstraintLayout. Views come from one
 * of the inflate overloads or from an existing root passed to bind. bind looks up all eleven ids
 * in a fixed order and builds the object only when every lookup succeeds. The fields are final, so
 * a new binding is needed whenever the tree is inflated again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.view.DragZoomableView;

import com.gartadex.ps.R;

/**
 * The three-slot bindings for act_tem_model4_layout and act_tem_model6_layout use the same field
 * names for slots 1 to 3. Code reads the same on all three classes, but they share no supertype
 * besides ViewBinding.
 */
public final class ActTemModel1LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView saveClick;

  @NonNull
  public final ConstraintLayout outPutLayout;

  /**
   * zoomableImage1 and placeholderClick1 form slot 1; the pair is matched only by the number
   * suffix, not by any link inside this class.
   */
  @NonNull
  public final DragZoomableView zoomableImage1;

  @NonNull
  public final ConstraintLayout placeholderClick1;

  @NonNull
  public final DragZoomableView zoomableImage2;

  @NonNull
  public final ConstraintLayout placeholderClick2;

  @NonNull
  public final DragZoomableView zoomableImage3;

  @NonNull
  public final ConstraintLayout placeholderClick3;

  @NonNull
  public final DragZoomableView zoomableImage4;

  @NonNull
  public final ConstraintLayout placeholderClick4;

  /**
   * Parameter order follows the field order. ConstraintLayout and DragZoomableView parameters
   * alternate, so swapping two same-typed slot arguments would compile unnoticed.
   */
  private ActTemModel1LayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView saveClick, @NonNull ConstraintLayout outPutLayout, @NonNull DragZoomableView zoomableImage1, @NonNull ConstraintLayout placeholderClick1, @NonNull DragZoomableView zoomableImage2, @NonNull ConstraintLayout placeholderClick2, @NonNull DragZoomableView zoomableImage3, @NonNull ConstraintLayout placeholderClick3, @NonNull DragZoomableView zoomableImage4, @NonNull ConstraintLayout placeholderClick4) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.saveClick = saveClick;
    this.outPutLayout = outPutLayout;
    this.zoomableImage1 = zoomableImage1;
    this.placeholderClick1 = placeholderClick1;
    this.zoomableImage2 = zoomableImage2;
    this.placeholderClick2 = placeholderClick2;
    this.zoomableImage3 = zoomableImage3;
    this.placeholderClick3 = placeholderClick3;
    this.zoomableImage4 = zoomableImage4;
    this.placeholderClick4 = placeholderClick4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTemModel1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTemModel1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout root itself, never
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.act_tem_model1_layout, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTemModel1LayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.outPutLayout;
      ConstraintLayout outPutLayout = ViewBindings.findChildViewById(rootView, id);
      if (outPutLayout == null) {
        break missingId;
      }

      id = R.id.zoomableImage1;
      // The DragZoomableView type is enforced by a cast the compiler inserts here; a view of
      // another class under this id throws ClassCastException rather than being treated as
      // missing.
      DragZoomableView zoomableImage1 = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImage1 == null) {
        break missingId;
      }

      id = R.id.placeholderClick1;
      ConstraintLayout placeholderClick1 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderClick1 == null) {
        break missingId;
      }

      id = R.id.zoomableImage2;
      DragZoomableView zoomableImage2 = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImage2 == null) {
        break missingId;
      }

      id = R.id.placeholderClick2;
      ConstraintLayout placeholderClick2 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderClick2 == null) {
        break missingId;
      }

      id = R.id.zoomableImage3;
      DragZoomableView zoomableImage3 = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImage3 == null) {
        break missingId;
      }

      id = R.id.placeholderClick3;
      ConstraintLayout placeholderClick3 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderClick3 == null) {
        break missingId;
      }

      id = R.id.zoomableImage4;
      DragZoomableView zoomableImage4 = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImage4 == null) {
        break missingId;
      }

      id = R.id.placeholderClick4;
      ConstraintLayout placeholderClick4 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderClick4 == null) {
        break missingId;
      }

      // Reached only with all eleven views found; the root cast then also requires a LinearLayout
      // top element.
      return new ActTemModel1LayoutBinding((LinearLayout) rootView, backClick, saveClick, outPutLayout, zoomableImage1, placeholderClick1, zoomableImage2, placeholderClick2, zoomableImage3, placeholderClick3, zoomableImage4, placeholderClick4);
    }
    // If placeholderClick4 alone is absent, id holds R.id.placeholderClick4 and the message ends
    // with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
