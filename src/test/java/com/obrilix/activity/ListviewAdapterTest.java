/*
 * Checks that ListviewAdapter shows each floor name as a TextView and colours the selected
 * position blue and the others white. It also checks that a passed-in view is reused and that a
 * position past the list yields the string "null".
 */
package com.obrilix.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListviewAdapterTest {

	@Test
	public void selectedFloorIsBlueTheOthersWhite() {
		ListviewAdapter adapter = new ListviewAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("Floor1", "Floor2")));
		// Position 1 is "Floor2".
		adapter.setSelectedPosition(1);
		TextView first = (TextView) adapter.getView(0, null, null);
		assertEquals("Floor1", first.getText().toString());
		assertEquals(Color.WHITE, first.getCurrentTextColor());
		// Passing first as the convertView makes getView refill that same TextView, so first now
		// reads "Floor2".
		assertEquals(Color.BLUE, ((TextView) adapter.getView(1, first, null)).getCurrentTextColor());
		assertEquals("Floor2", first.getText().toString());
		// Position 2 is past the two-item list and gives the string "null", not null or an
		// exception.
		assertEquals("null", adapter.getItem(2));
	}
}
