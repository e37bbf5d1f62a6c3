package com.daldevel.universe.omb.network;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListTransforms {
    public interface ListTransform {
        List<String> transform(List<String> list);
    }

    public static class CoordinateTransform implements ListTransform {
        private final PointF startPoint;
        private final PointF endPoint;

        public CoordinateTransform(PointF point, PointF point2) {
            this.startPoint = point;
            this.endPoint = point2;
        }

        @Override
        public List<String> transform(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> arrayList = new ArrayList<>();
            for (String replace : list) {
                arrayList.add(UrlMacros.applyPoints(replace, this.startPoint, this.endPoint));
            }
            return arrayList;
        }
    }

    public static class ParamTransform implements ListTransform {
        private String param;

        public ParamTransform(String str) {
            this.param = str;
        }

        @Override
        public List<String> transform(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> arrayList = new ArrayList<>();
            for (String replace : list) {
                arrayList.add(UrlMacros.applyParam(replace, this.param));
            }
            return arrayList;
        }
    }

    public static class StringTransform implements ListTransform {
        private String param;

        public StringTransform(String str) {
            this.param = str;
        }

        @Override
        public List<String> transform(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> arrayList = new ArrayList<>();
            for (String replace : list) {
                arrayList.add(UrlMacros.applyString(replace, this.param));
            }
            return arrayList;
        }
    }
}
