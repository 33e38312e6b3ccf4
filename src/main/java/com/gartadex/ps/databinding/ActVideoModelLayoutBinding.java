/*
 * Holds typed references to the seven required views of the act_video_model_layout resource. Both
 * inflate overloads inflate that layout and pass its root to bind, which looks up each child by id
 * in field order. bind returns a new holder only when every lookup succeeds and the root is a
 * ConstraintLayout; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.gartadex.ps.R;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null.
 */
public final class ActVideoModelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView imgSave;

  /**
   * A view class from the Lottie library, so the lookup fails with ClassCastException if this id
   * sits on any view that is not a LottieAnimationView or a subclass.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Typed as android.widget.Button, so an AppCompatButton placed under this id also satisfies the
   * lookup, as it is a subclass.
   */
  @NonNull
  public final Button playButton;

  @NonNull
  public final Button selButton;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final VideoView videoView;

  /**
   * Assigns the arguments in the order bind passes them; adding a view means changing the fields,
   * this signature and bind's return statement together.
   */
  private ActVideoModelLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backClick, @NonNull TextView imgSave,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull Button playButton,
      @NonNull Button selButton, @NonNull ConstraintLayout topLayout,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.imgSave = imgSave;
    this.lottieAnimationView = lottieAnimationView;
    this.playButton = playButton;
    this.selButton = selButton;
    this.topLayout = topLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVideoModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoModelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own top view; attaching, when asked, happens
    // on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.act_video_model_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks backClick first and videoView last. If both imgSave and videoView were absent, the
   * exception would name imgSave, since its check runs earlier.
   */
  @NonNull
  public static ActVideoModelLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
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

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.selButton;
      Button selButton = ViewBindings.findChildViewById(rootView, id);
      if (selButton == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout's top element is another
      // type, even after all seven children were found.
      return new ActVideoModelLayoutBinding((ConstraintLayout) rootView, backClick, imgSave,
          lottieAnimationView, playButton, selButton, topLayout, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break out of the labelled block, so id still holds the failed lookup's id
    // when its resource name is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
