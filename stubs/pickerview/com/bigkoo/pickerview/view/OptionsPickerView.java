// Stand-in for Android-PickerView (com.bigkoo.pickerview): one to three linked wheels of items (the
// second and third lists are indexed by the choices before them), reporting the chosen indexes.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Only the linked form is offered here; the library's setNPicker, which fills three independent
 * wheels, has no counterpart in this stub.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final Wheel[] mWheels = new Wheel[3];
    private final int[] mIndexes = new int[3];
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        // Only the first wheel's start index is taken from the options; the library also starts
        // the second and third wheels at the indexes given to setSelectOptions, while here they
        // always start at 0.
        mIndexes[0] = options.option1;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        int count = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < count; i++) {
            final int wheel = i;
            mWheels[i] = new Wheel(mPickerOptions.optionLabels[i], index -> {
                mIndexes[wheel] = index;
                show(wheel + 1, mPickerOptions.restoreItem);
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(mIndexes[0], mIndexes[1], mIndexes[2]);
                }
            });
        }
        show(0, false);
    }

    /** Fills the wheels from index `from` on; reset puts them back on their first item. */
    private void show(int from, boolean reset) {
        for (int i = from; i < 3 && mWheels[i] != null; i++) {
            List<?> items = i == 0 ? mOptions1Items
                    : i == 1 ? mOptions2Items.get(mIndexes[0]) : mOptions3Items.get(mIndexes[0]).get(mIndexes[1]);
            // an empty list still shows one blank row
            String[] texts = new String[Math.max(1, items.size())];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) {
                Object item = items.get(j);
                String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
                texts[j] = itemText(text, mPickerOptions.optionLabels[i]);
            }
            mIndexes[i] = reset ? 0 : Math.max(0, Math.min(mIndexes[i], texts.length - 1));
            mWheels[i].setItems(texts, mIndexes[i]);
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mIndexes[0], mIndexes[1], mIndexes[2], v);
        }
    }
}
