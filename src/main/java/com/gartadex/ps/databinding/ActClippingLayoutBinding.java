/*
 * Binds the act_clipping_layout view tree to typed public fields, one per id in the layout. Both
 * inflate overloads end in bind, which looks up twenty-nine ids beneath the root in a fixed order
 * and stops at the first absent one. Otherwise it passes every view plus the root to the private
 * constructor. Nothing is cached or shared between bindings: each bind call builds a new object
 * whose fields point at views already in the tree, and the class does no other work on them.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;
import com.gartadex.ps.view.ScratchView;
import com.gartadex.ps.view.ZoomView;

/**
 * Holds the views of act_clipping_layout that have an id; bind throws naming the first one missing.
 */
public final class ActClippingLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout, so the layout's root element must be a
   * LinearLayout; exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  /**
   * TabLayout comes from the Material Components library, so that dependency must be on the
   * classpath for this class to load.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView imgSave;

  @NonNull
  public final FrameLayout outPutLayout;

  @NonNull
  public final ImageView bgColorImage;

  /**
   * ZoomView and the ScratchView below are project types; the views carrying these ids must be of
   * these types or subclasses, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ZoomView zoomView;

  /**
   * Typed as ScratchView whatever its name suggests; calls on it are limited to what ScratchView
   * declares or inherits.
   */
  @NonNull
  public final ScratchView imageView;

  @NonNull
  public final LinearLayout animLayout;

  /**
   * Typed as plain View, as is scanLine, so a view of any class with this id satisfies the lookup;
   * only View methods are available without a cast.
   */
  @NonNull
  public final View scanTrail;

  @NonNull
  public final View scanLine;

  @NonNull
  public final LinearLayout loadLayout;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout paintLayout;

  @NonNull
  public final SeekBar strokeBar;

  @NonNull
  public final LinearLayout clippingLayout;

  @NonNull
  public final LinearLayout autoClick;

  @NonNull
  public final ImageView autoImage;

  @NonNull
  public final TextView autoText;

  @NonNull
  public final LinearLayout smearClick;

  @NonNull
  public final ImageView smearImage;

  @NonNull
  public final TextView smearText;

  @NonNull
  public final LinearLayout backGroundLayout;

  /**
   * Named like a radio button but typed TextView, as is imageRadioBt; any TextView subclass with
   * this id passes the lookup.
   */
  @NonNull
  public final TextView colorRadioBt;

  @NonNull
  public final TextView imageRadioBt;

  /**
   * ViewAnimator shows one child at a time, chosen by index through setDisplayedChild.
   */
  @NonNull
  public final ViewAnimator backGroundAnim;

  @NonNull
  public final RecyclerView colorRecyclerView;

  @NonNull
  public final RecyclerView imageRecyclerView;

  /**
   * Parameters are positional and must line up with the call in bind. Seven LinearLayouts besides
   * the root, four ImageViews and six TextViews share types, so a swapped pair still compiles but
   * wires the wrong view to a field.
   */
  private ActClippingLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull TabLayout tabLayout, @NonNull TextView imgSave, @NonNull FrameLayout outPutLayout, @NonNull ImageView bgColorImage, @NonNull ZoomView zoomView, @NonNull ScratchView imageView, @NonNull LinearLayout animLayout, @NonNull View scanTrail, @NonNull View scanLine, @NonNull LinearLayout loadLayout, @NonNull ProgressBar loadingProgressBar, @NonNull TextView loadingText, @NonNull LinearLayout paintLayout, @NonNull SeekBar strokeBar, @NonNull LinearLayout clippingLayout, @NonNull LinearLayout autoClick, @NonNull ImageView autoImage, @NonNull TextView autoText, @NonNull LinearLayout smearClick, @NonNull ImageView smearImage, @NonNull TextView smearText, @NonNull LinearLayout backGroundLayout, @NonNull TextView colorRadioBt, @NonNull TextView imageRadioBt, @NonNull ViewAnimator backGroundAnim, @NonNull RecyclerView colorRecyclerView, @NonNull RecyclerView imageRecyclerView) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.tabLayout = tabLayout;
    this.imgSave = imgSave;
    this.outPutLayout = outPutLayout;
    this.bgColorImage = bgColorImage;
    this.zoomView = zoomView;
    this.imageView = imageView;
    this.animLayout = animLayout;
    this.scanTrail = scanTrail;
    this.scanLine = scanLine;
    this.loadLayout = loadLayout;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingText = loadingText;
    this.paintLayout = paintLayout;
    this.strokeBar = strokeBar;
    this.clippingLayout = clippingLayout;
    this.autoClick = autoClick;
    this.autoImage = autoImage;
    this.autoText = autoText;
    this.smearClick = smearClick;
    this.smearImage = smearImage;
    this.smearText = smearText;
    this.backGroundLayout = backGroundLayout;
    this.colorRadioBt = colorRadioBt;
    this.imageRadioBt = imageRadioBt;
    this.backGroundAnim = backGroundAnim;
    this.colorRecyclerView = colorRecyclerView;
    this.imageRecyclerView = imageRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActClippingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no parent LayoutParams and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActClippingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root itself, which bind
    // needs; parent, when non-null, still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.act_clipping_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a non-null parent, since addView is
      // called on it unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActClippingLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break out of the block below it names the view
    // that was not found; views after it are never searched.
    int id;
    missingId: {
      id = R.id.backClick;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing carries the id or rootView is not a ViewGroup.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.imgSave;
      TextView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.outPutLayout;
      FrameLayout outPutLayout = ViewBindings.findChildViewById(rootView, id);
      if (outPutLayout == null) {
        break missingId;
      }

      id = R.id.bgColorImage;
      ImageView bgColorImage = ViewBindings.findChildViewById(rootView, id);
      if (bgColorImage == null) {
        break missingId;
      }

      id = R.id.zoomView;
      ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ScratchView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.animLayout;
      LinearLayout animLayout = ViewBindings.findChildViewById(rootView, id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.scanTrail;
      View scanTrail = ViewBindings.findChildViewById(rootView, id);
      if (scanTrail == null) {
        break missingId;
      }

      id = R.id.scanLine;
      View scanLine = ViewBindings.findChildViewById(rootView, id);
      if (scanLine == null) {
        break missingId;
      }

      id = R.id.loadLayout;
      LinearLayout loadLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadLayout == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.paintLayout;
      LinearLayout paintLayout = ViewBindings.findChildViewById(rootView, id);
      if (paintLayout == null) {
        break missingId;
      }

      id = R.id.strokeBar;
      SeekBar strokeBar = ViewBindings.findChildViewById(rootView, id);
      if (strokeBar == null) {
        break missingId;
      }

      id = R.id.clippingLayout;
      LinearLayout clippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (clippingLayout == null) {
        break missingId;
      }

      id = R.id.autoClick;
      LinearLayout autoClick = ViewBindings.findChildViewById(rootView, id);
      if (autoClick == null) {
        break missingId;
      }

      id = R.id.autoImage;
      ImageView autoImage = ViewBindings.findChildViewById(rootView, id);
      if (autoImage == null) {
        break missingId;
      }

      id = R.id.autoText;
      TextView autoText = ViewBindings.findChildViewById(rootView, id);
      if (autoText == null) {
        break missingId;
      }

      id = R.id.smearClick;
      LinearLayout smearClick = ViewBindings.findChildViewById(rootView, id);
      if (smearClick == null) {
        break missingId;
      }

      id = R.id.smearImage;
      ImageView smearImage = ViewBindings.findChildViewById(rootView, id);
      if (smearImage == null) {
        break missingId;
      }

      id = R.id.smearText;
      TextView smearText = ViewBindings.findChildViewById(rootView, id);
      if (smearText == null) {
        break missingId;
      }

      id = R.id.backGroundLayout;
      LinearLayout backGroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backGroundLayout == null) {
        break missingId;
      }

      id = R.id.colorRadioBt;
      TextView colorRadioBt = ViewBindings.findChildViewById(rootView, id);
      if (colorRadioBt == null) {
        break missingId;
      }

      id = R.id.imageRadioBt;
      TextView imageRadioBt = ViewBindings.findChildViewById(rootView, id);
      if (imageRadioBt == null) {
        break missingId;
      }

      id = R.id.backGroundAnim;
      ViewAnimator backGroundAnim = ViewBindings.findChildViewById(rootView, id);
      if (backGroundAnim == null) {
        break missingId;
      }

      id = R.id.colorRecyclerView;
      RecyclerView colorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorRecyclerView == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActClippingLayoutBinding((LinearLayout) rootView, backClick, tabLayout, imgSave, outPutLayout, bgColorImage, zoomView, imageView, animLayout, scanTrail, scanLine, loadLayout, loadingProgressBar, loadingText, paintLayout, strokeBar, clippingLayout, autoClick, autoImage, autoText, smearClick, smearImage, smearText, backGroundLayout, colorRadioBt, imageRadioBt, backGroundAnim, colorRecyclerView, imageRecyclerView);
    }
    // Example: if backClick through loadLayout are all found but loadingProgressBar is absent, id
    // is R.id.loadingProgressBar. The thrown message then ends with that id's full resource name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
