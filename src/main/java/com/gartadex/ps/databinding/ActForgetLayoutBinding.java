/*
 * Builds and binds the act_forget_layout screen. inflate produces the view tree and passes its
 * root to bind, which fetches six children by id in a fixed order. bind constructs the holder only
 * after all six are found, so a returned instance never lacks a view. The fields are public and
 * final, written once by the private constructor.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/** Holds the views of act_forget_layout. */
public final class ActForgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView getCodeClick;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final TextView pushClick;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private ActForgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick, @NonNull EditText codeEdit, @NonNull TextView getCodeClick, @NonNull EditText passwordEdit, @NonNull EditText phoneEdit, @NonNull TextView pushClick) {
    this.rootView = rootView;
    this.backClick = backClick;
    this.codeEdit = codeEdit;
    this.getCodeClick = getCodeClick;
    this.passwordEdit = passwordEdit;
    this.phoneEdit = phoneEdit;
    this.pushClick = pushClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActForgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached; the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActForgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_forget_layout, parent, false);
    // The inflater was told not to attach, so the view is added here by hand; parent must be
    // non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActForgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backClick;
      // findChildViewById is generic and takes its type from this variable, so a view with this id
      // but another class fails with ClassCastException instead of yielding null.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.codeEdit;
      EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.getCodeClick;
      TextView getCodeClick = ViewBindings.findChildViewById(rootView, id);
      if (getCodeClick == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.phoneEdit;
      EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.pushClick;
      TextView pushClick = ViewBindings.findChildViewById(rootView, id);
      if (pushClick == null) {
        break missingId;
      }

      // The cast needs the layout's outermost element to be a LinearLayout; anything else throws
      // ClassCastException.
      return new ActForgetLayoutBinding((LinearLayout) rootView, backClick, codeEdit, getCodeClick, passwordEdit, phoneEdit, pushClick);
    }
    // id still holds the lookup that failed. For example, if phoneEdit is absent the message ends
    // with its resource name, and the later pushClick is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
