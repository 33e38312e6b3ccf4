/*
 * Holds typed references to the views of the act_video_frame_layout resource, so callers reach
 * them without repeated lookups. Both inflate overloads inflate that layout and pass the resulting
 * root to bind. bind finds each of eighteen required children by id in a fixed order and builds
 * the holder only when all are found and the root is a ConstraintLayout. One absent id stops the
 * search and raises a NullPointerException naming it, so an instance never carries a null field.
 * The fields are final and set once in the private constructor, and getRoot returns the view that
 * bind received.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Implements ViewBinding so that generic code can ask any binding for its root through getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActVideoFrameLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null once an instance exists, because bind returns only after
   * every lookup has produced a view.
   */
  @NonNull
  public final ImageView backClick;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final NestedScrollView controlScroll;

  @NonNull
  public final TextView frameCounter;

  @NonNull
  public final ProgressBar frameLoading;

  @NonNull
  public final TextView frameStateText;

  @NonNull
  public final AppCompatButton nextFrameClick;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final LinearLayout previewState;

  @NonNull
  public final AppCompatButton previousFrameClick;

  @NonNull
  public final RecyclerView recyclerThumbnails;

  @NonNull
  public final AppCompatButton retryClick;

  @NonNull
  public final TextView saveClick;

  /**
   * Typed as plain View, so the lookup accepts any view class that carries this id, while the
   * other fields need that exact class or a subclass.
   */
  @NonNull
  public final View selectionIndicator;

  @NonNull
  public final TextView timeDisplay;

  /**
   * Found by id below the root, so it is a different view from rootView even though both are
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView totalTime;

  /**
   * Stores the views exactly as bind passes them, in the argument order of bind's return
   * statement. Adding a view means extending the fields, this signature and that call together.
   */
  private ActVideoFrameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backClick, @NonNull LinearLayout bottomLayout,
      @NonNull NestedScrollView controlScroll, @NonNull TextView frameCounter,
      @NonNull ProgressBar frameLoading, @NonNull TextView frameStateText,
      @NonNull AppCompatButton nextFrameClick, @NonNull FrameLayout previewContainer,
      @NonNull ImageView previewImageView, @NonNull LinearLayout previewState,
      @NonNull AppCompatButton previousFrameClick, @NonNull RecyclerView recyclerThumbnails,
      @NonNull AppCompatButton retryClick, @NonNull TextView saveClick,
      @NonNull View selectionIndicator, @NonNull TextView timeDisplay,
      @NonNull ConstraintLayout topLayout, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.bottomLayout = bottomLayout;
    this.controlScroll = controlScroll;
    this.frameCounter = frameCounter;
    this.frameLoading = frameLoading;
    this.frameStateText = frameStateText;
    this.nextFrameClick = nextFrameClick;
    this.previewContainer = previewContainer;
    this.previewImageView = previewImageView;
    this.previewState = previewState;
    this.previousFrameClick = previousFrameClick;
    this.recyclerThumbnails = recyclerThumbnails;
    this.retryClick = retryClick;
    this.saveClick = saveClick;
    this.selectionIndicator = selectionIndicator;
    this.timeDisplay = timeDisplay;
    this.topLayout = topLayout;
    this.totalTime = totalTime;
  }

  /**
   * The children are reached through the public fields; this is the view a caller shows or
   * attaches.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActVideoFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params from it, while attaching is done as a
   * separate step. attachToParent true needs a non-null parent, and the root is then added as that
   * parent's last child.
   */
  @NonNull
  public static ActVideoFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops inflate from attaching the view and returning the parent, so root
    // is always the layout's own top view, which is what bind expects.
    View root = inflater.inflate(R.layout.act_video_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id surfaces here as bind's NullPointerException, and by then the root may already
    // have been added to the parent.
    return bind(root);
  }

  /**
   * Looks up the ids in field order and stops at the first one that yields null. For example, if
   * frameCounter and totalTime were both absent, the exception would name only frameCounter,
   * because its check comes first.
   */
  @NonNull
  public static ActVideoFrameLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // The label shares its name with the String declared after the block; labels and variables
    // live in separate namespaces, so both are legal.
    missingId: {
      id = R.id.backClick;
      // The result goes into a typed local, so a view of an unrelated class under this id fails
      // with ClassCastException rather than appearing as null.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.controlScroll;
      NestedScrollView controlScroll = ViewBindings.findChildViewById(rootView, id);
      if (controlScroll == null) {
        break missingId;
      }

      id = R.id.frameCounter;
      TextView frameCounter = ViewBindings.findChildViewById(rootView, id);
      if (frameCounter == null) {
        break missingId;
      }

      id = R.id.frameLoading;
      ProgressBar frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.frameStateText;
      TextView frameStateText = ViewBindings.findChildViewById(rootView, id);
      if (frameStateText == null) {
        break missingId;
      }

      id = R.id.nextFrameClick;
      AppCompatButton nextFrameClick = ViewBindings.findChildViewById(rootView, id);
      if (nextFrameClick == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.previewImageView;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.previewState;
      LinearLayout previewState = ViewBindings.findChildViewById(rootView, id);
      if (previewState == null) {
        break missingId;
      }

      id = R.id.previousFrameClick;
      AppCompatButton previousFrameClick = ViewBindings.findChildViewById(rootView, id);
      if (previousFrameClick == null) {
        break missingId;
      }

      id = R.id.recyclerThumbnails;
      RecyclerView recyclerThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThumbnails == null) {
        break missingId;
      }

      id = R.id.retryClick;
      AppCompatButton retryClick = ViewBindings.findChildViewById(rootView, id);
      if (retryClick == null) {
        break missingId;
      }

      id = R.id.saveClick;
      TextView saveClick = ViewBindings.findChildViewById(rootView, id);
      if (saveClick == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      View selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.timeDisplay;
      TextView timeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (timeDisplay == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // raises ClassCastException even after every child was found.
      return new ActVideoFrameLayoutBinding((ConstraintLayout) rootView, backClick, bottomLayout,
          controlScroll, frameCounter, frameLoading, frameStateText, nextFrameClick,
          previewContainer, previewImageView, previewState, previousFrameClick, recyclerThumbnails,
          retryClick, saveClick, selectionIndicator, timeDisplay, topLayout, totalTime);
    }
    // The name has the package:type/entry form, e.g. com.gartadex.ps:id/totalTime.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so no binding is returned; the message is the fixed prefix
    // followed by the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
