/*
 * Lets code reach the thirteen id'd views of act_long_puzzle_layout through typed final fields.
 * inflate creates the tree and passes its root to bind, which finds each child by id in
 * declaration order. Only a complete set reaches the private constructor. The fields include a
 * NestedScrollView, a HorizontalScrollView and several LinearLayouts; bind sets no visibility on
 * any of them, so what is shown is left to the layout and to callers.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Instances carry no state beyond the fourteen view references, all fixed at construction.
 */
public final class ActLongPuzzleLayoutBinding implements ViewBinding {
  /**
   * The outer LinearLayout; bind obtains it by casting its argument, not by id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  /**
   * imgSave is a TextView here, so bind casts it to TextView; a different widget class under this
   * id fails with ClassCastException.
   */
  @NonNull
  public final TextView imgSave;

  /**
   * Typed as the AndroidX NestedScrollView, so the view under verticalLayout must be that class or
   * a subclass of it.
   */
  @NonNull
  public final NestedScrollView verticalLayout;

  @NonNull
  public final LinearLayout verticalPuzzleView;

  /**
   * A framework HorizontalScrollView; the cast in bind needs this class or a subclass.
   */
  @NonNull
  public final HorizontalScrollView horizontalLayout;

  @NonNull
  public final LinearLayout horizontalPuzzleView;

  @NonNull
  public final LinearLayout verticalClick;

  @NonNull
  public final ImageView verticalImage;

  @NonNull
  public final TextView verticalText;

  @NonNull
  public final LinearLayout horizontalClick;

  @NonNull
  public final ImageView horizontalImage;

  @NonNull
  public final TextView horizontalText;

  @NonNull
  public final LinearLayout addClick;

  /**
   * Parameter order matches bind's call. Many parameters share the LinearLayout, ImageView or
   * TextView types, so swapping two would compile yet store the wrong views.
   */
  private ActLongPuzzleLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TextView imgSave, @NonNull NestedScrollView verticalLayout, @NonNull LinearLayout verticalPuzzleView, @NonNull HorizontalScrollView horizontalLayout, @NonNull LinearLayout horizontalPuzzleView, @NonNull LinearLayout verticalClick, @NonNull ImageView verticalImage, @NonNull TextView verticalText, @NonNull LinearLayout horizontalClick, @NonNull ImageView horizontalImage, @NonNull TextView horizontalText, @NonNull LinearLayout addClick) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.imgSave = imgSave;
    this.verticalLayout = verticalLayout;
    this.verticalPuzzleView = verticalPuzzleView;
    this.horizontalLayout = horizontalLayout;
    this.horizontalPuzzleView = horizontalPuzzleView;
    this.verticalClick = verticalClick;
    this.verticalImage = verticalImage;
    this.verticalText = verticalText;
    this.horizontalClick = horizontalClick;
    this.horizontalImage = horizontalImage;
    this.horizontalText = horizontalText;
    this.addClick = addClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLongPuzzleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; attaching getRoot is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLongPuzzleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns this layout's root, which bind needs; the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.act_long_puzzle_layout, parent, false);
    if (attachToParent) {
      // Manual attach; a null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLongPuzzleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned ahead of each lookup so the single exit after the block can name the missing
    // view. For example, if verticalPuzzleView and addClick are both missing, verticalPuzzleView
    // is reported, because it is checked fourth and addClick thirteenth.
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

      id = R.id.verticalLayout;
      // The lookup's generic type comes from this variable, so the class check occurs on this
      // assignment.
      NestedScrollView verticalLayout = ViewBindings.findChildViewById(rootView, id);
      if (verticalLayout == null) {
        break missingId;
      }

      id = R.id.verticalPuzzleView;
      LinearLayout verticalPuzzleView = ViewBindings.findChildViewById(rootView, id);
      if (verticalPuzzleView == null) {
        break missingId;
      }

      id = R.id.horizontalLayout;
      HorizontalScrollView horizontalLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLayout == null) {
        break missingId;
      }

      id = R.id.horizontalPuzzleView;
      LinearLayout horizontalPuzzleView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalPuzzleView == null) {
        break missingId;
      }

      id = R.id.verticalClick;
      LinearLayout verticalClick = ViewBindings.findChildViewById(rootView, id);
      if (verticalClick == null) {
        break missingId;
      }

      id = R.id.verticalImage;
      ImageView verticalImage = ViewBindings.findChildViewById(rootView, id);
      if (verticalImage == null) {
        break missingId;
      }

      id = R.id.verticalText;
      TextView verticalText = ViewBindings.findChildViewById(rootView, id);
      if (verticalText == null) {
        break missingId;
      }

      id = R.id.horizontalClick;
      LinearLayout horizontalClick = ViewBindings.findChildViewById(rootView, id);
      if (horizontalClick == null) {
        break missingId;
      }

      id = R.id.horizontalImage;
      ImageView horizontalImage = ViewBindings.findChildViewById(rootView, id);
      if (horizontalImage == null) {
        break missingId;
      }

      id = R.id.horizontalText;
      TextView horizontalText = ViewBindings.findChildViewById(rootView, id);
      if (horizontalText == null) {
        break missingId;
      }

      id = R.id.addClick;
      LinearLayout addClick = ViewBindings.findChildViewById(rootView, id);
      if (addClick == null) {
        break missingId;
      }

      // Requires act_long_puzzle_layout's outer element to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActLongPuzzleLayoutBinding((LinearLayout) rootView, backClick, imgSave, verticalLayout, verticalPuzzleView, horizontalLayout, horizontalPuzzleView, verticalClick, verticalImage, verticalText, horizontalClick, horizontalImage, horizontalText, addClick);
    }
    // getResourceName produces the package:type/entry form used in the message, and the failure is
    // thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
