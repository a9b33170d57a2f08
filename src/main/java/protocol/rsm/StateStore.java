package protocol.rsm;

import androidx.lifecycle.s_2;

import state.DateFormatHelper;

public interface StateStore extends s_2 {
    DateFormatHelper getStore();
}
