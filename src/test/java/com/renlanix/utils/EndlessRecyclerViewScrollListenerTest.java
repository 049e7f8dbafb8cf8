/*
 * Runs EndlessRecyclerViewScrollListener on a real RecyclerView. The test sets the adapter size,
 * lays out a 100 px square by hand and scrolls to the end. Each onLoadMore is recorded as
 * "page/total" and compared after each step.
 */
package com.renlanix.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /**
     * The adapter's getItemCount reads this; change it only through showItems, which also notifies
     * and lays out again.
     */
    private int itemCount;
    private final List<String> loads = new ArrayList<>();
    private RecyclerView recyclerView;

    @Test
    public void loadsEachPageOnceAtTheEndAndStartsOverWhenTheListShrinks() {
        Context context = RuntimeEnvironment.getApplication();
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return itemCount;
            }
        });
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loads.add(page + "/" + totalItemsCount);
            }
        });

        showItems(6);
        assertEquals(Arrays.asList(), loads);
        scrollToEnd();
        // A second scroll at the same end, with the same count, must not ask for page 1 again.
        scrollToEnd();
        assertEquals(Arrays.asList("1/6"), loads);
        showItems(9);
        scrollToEnd();
        // Three more rows arrived, so reaching the end asks for page 2 with 9 items.
        assertEquals(Arrays.asList("1/6", "2/9"), loads);
        // Shrinking to 3 rows makes the listener start over, so at 6 rows it asks for page 1
        // again, not page 3.
        showItems(3);
        showItems(6);
        scrollToEnd();
        assertEquals(Arrays.asList("1/6", "2/9", "1/6"), loads);
    }

    private void showItems(int count) {
        itemCount = count;
        recyclerView.getAdapter().notifyDataSetChanged();
        layout();
    }

    private void scrollToEnd() {
        // With 9 rows of 50 px the content is 450 px in a 100 px view, so at most 350 px can
        // scroll; 1000 px always reaches the last row.
        recyclerView.scrollBy(0, 1000);
        layout();
    }

    private void layout() {
        // Nothing else measures or lays out the view here, so rows are only created when this
        // runs; 100 × 100 exact fits two rows.
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        recyclerView.measure(spec, spec);
        recyclerView.layout(0, 0, 100, 100);
    }
}
