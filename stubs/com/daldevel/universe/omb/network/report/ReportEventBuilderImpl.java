/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network.report;

import android.graphics.PointF;

import com.daldevel.universe.omb.OmbSdkResponse;
import com.daldevel.universe.omb.network.ListTransforms;

import java.util.List;

/**
 * ON_CLICKED takes the tap's two points; the download completed, installed and active events take
 * the package name; GDT_CLICK_ID puts the click id into the response's download URLs for later.
 */
public class ReportEventBuilderImpl implements ReportEventBuilder {

    @Override
    public List<String> build(OmbSdkResponse response, Interaction interaction, Object... args) {
        switch (interaction) {
            case ON_SHOWN:
                return response.showTrackUrls;
            case ON_CLICKED:
                return new ListTransforms.CoordinateTransform((PointF) args[0], (PointF) args[1]).transform(response.clickTrackUrls);
            case ON_START_DOWNLOAD:
                return response.startDownloadTrackUrls;
            case ON_DOWNLOAD_COMPLETED:
                return new ListTransforms.ParamTransform((String) args[0]).transform(response.downloadCompletedTrackUrls);
            case ON_INSTALLED:
                return new ListTransforms.ParamTransform((String) args[0]).transform(response.installedTrackUrls);
            case ON_ACTIVE:
                return new ListTransforms.ParamTransform((String) args[0]).transform(response.activeTrackUrls);
            case GDT_CLICK_ID:
                ListTransforms.ListTransform clickId = new ListTransforms.StringTransform((String) args[0]);
                response.startDownloadTrackUrls = clickId.transform(response.startDownloadTrackUrls);
                response.downloadCompletedTrackUrls = clickId.transform(response.downloadCompletedTrackUrls);
                response.installedTrackUrls = clickId.transform(response.installedTrackUrls);
                return response.startDownloadTrackUrls;
            default:
                throw new IllegalArgumentException("unknown interaction " + interaction);
        }
    }
}
