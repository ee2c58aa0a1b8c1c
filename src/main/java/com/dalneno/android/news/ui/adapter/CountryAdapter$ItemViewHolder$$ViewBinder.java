/*
 * Butter Knife binding for the country row holder. bind looks up the name text and the radio by
 * id, failing if either is missing, and routes radio clicks to modify. unbind clears both fields.
 */
package com.dalneno.android.news.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class CountryAdapter$ItemViewHolder$$ViewBinder<T extends CountryAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_country_text, "field 'country'");
    target.country = finder.castView(view, R.id.item_country_text, "field 'country'");
    view = finder.findRequiredView(source, R.id.item_country_radio, "field 'button' and method 'modify'");
    target.button = finder.castView(view, R.id.item_country_radio, "field 'button'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // triggers one call to modify.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.modify();
        }
      });
  }

  @Override public void unbind(T target) {
    target.country = null;
    target.button = null;
  }
}
