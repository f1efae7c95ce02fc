package com.tallatia.rfs;

import com.tallatia.rfs.model.Master;
import com.tallatia.rfs.service.APIService;

import java.util.List;

import retrofit2.Call;

/**
 * The status screen of a hospitality (HOSP) task: WorkStatusFragment with the hospitality status
 * list. TaskStatusAdapter closes it when HOSP-S09 is chosen.
 */
public class HospStatusFragment extends WorkStatusFragment {

    @Override
    protected Call<List<Master>> statusCall(APIService apiService, String id) {
        return apiService.getHospStatus(id);
    }
}
