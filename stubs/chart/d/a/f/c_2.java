package d.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's dataset (the library is served by no registry): it keeps the
 * series added, in order.
 */
public class c_2 {
    public final List<d_2> series = new ArrayList<>();

    public void a(d_2 dataSeries) {
        series.add(dataSeries);
    }

    /** the number of series */
    public int b() {
        return series.size();
    }
}
