/*
 * Wraps a three-item ArrayAdapter in PullToRefreshListView and checks that the inner ListView adds
 * a single header row, so click positions are shifted by one against the adapter.
 */
package com.norlevel.pulltorefresh;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list has exactly one header row, so the callers' position-1 is the adapter's item.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	/**
	 * The item resolved by the click listener, read after performItemClick.
	 */
	private Object clicked;

	@Test
	public void oneHeaderRowSoPositionMinusOneIsTheItem() {
		PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c"));
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Subtracting one skips the header at position 0.
				clicked = adapter.getItem(position - 1);
			}
		});
		ListView list = view.getRefreshableView();
		assertEquals(1, list.getHeaderViewsCount());
		// Three items plus the header.
		assertEquals(4, list.getCount());
		// Position 2 is the second adapter row, so the listener resolves index 1, "b".
		list.performItemClick(null, 2, 2);
		assertEquals("b", clicked);
	}
}
