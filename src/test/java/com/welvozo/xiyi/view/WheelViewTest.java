package com.welvozo.xiyi.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.welvozo.xiyi.adapter.ArrayWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private static final String[] AREAS = { "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区" };

	private WheelView wheel;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		wheel = new WheelView(context, null);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, AREAS));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				calls.add(oldValue + "->" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				calls.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				calls.add("finished");
			}
		});
	}

	@Test
	public void setCurrentItemNotifiesChangesOnlyAndStaysInRange() {
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(99);
		wheel.setCurrentItem(-1);
		assertEquals(Arrays.asList("0->2", "2->5", "5->0"), calls);
		assertEquals(0, wheel.getCurrentItem());
	}

	@Test
	public void dragMovesOneItemPerItemHeightAndShowsNeighbours() {
		wheel.setCurrentItem(2);
		calls.clear();
		// 5 items share 500 px: 100 px per item; dragging up moves to later items
		layout();
		touch(MotionEvent.ACTION_DOWN, 400);
		touch(MotionEvent.ACTION_MOVE, 350);
		touch(MotionEvent.ACTION_MOVE, 290);
		touch(MotionEvent.ACTION_MOVE, 180);
		touch(MotionEvent.ACTION_UP, 180);
		assertEquals(Arrays.asList("started", "2->3", "3->4", "finished"), calls);
		assertEquals(4, wheel.getCurrentItem());
		assertShown("朝阳区", "海淀区", "丰台区", "石景山区", "");

		// a long drag down stops at the first item
		layout();
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 2000);
		touch(MotionEvent.ACTION_UP, 2000);
		assertEquals(0, wheel.getCurrentItem());
		assertShown("", "", "东城区", "西城区", "朝阳区");
	}

	private void layout() {
		wheel.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 300, 500);
	}

	private void touch(int action, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, 150, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	private void assertShown(String... texts) {
		String[] shown = new String[wheel.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((TextView) wheel.getChildAt(i)).getText().toString();
		}
		assertEquals(Arrays.asList(texts), Arrays.asList(shown));
	}
}
