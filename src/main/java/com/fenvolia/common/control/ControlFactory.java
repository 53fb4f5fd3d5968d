/*
 * Creates the row control for one entity, given its activity and owning adapter.
 */
package com.fenvolia.common.control;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.entities.Entity;

public interface ControlFactory {
    ItemControl create(Activity activity, Entity item, ItemAdapter adapter);
}
