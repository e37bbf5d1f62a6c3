/*
 * Rewrites every URL in a list of tracking URLs by running it through one UrlMacros substitution,
 * chosen by which ListTransform implementation is used. Each implementation holds its substitution
 * values, fixed when it is constructed, and builds a new list in the input order. A null or empty
 * input gives an empty list and does not call UrlMacros. The three classes differ only in the
 * UrlMacros method they call and the values they pass to it.
 */
package com.daldevel.universe.omb.network;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListTransforms {
    /**
     * Takes a list of URLs and returns the rewritten list, leaving the input list untouched.
     */
    public interface ListTransform {
        List<String> transform(List<String> list);
    }

    public static class CoordinateTransform implements ListTransform {
        private final PointF startPoint;
        private final PointF endPoint;

        public CoordinateTransform(PointF startPoint, PointF endPoint) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        @Override
        public List<String> transform(List<String> list) {
            // Null and empty input both return the shared immutable empty list, so a caller must
            // not try to add to the result.
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> transformed = new ArrayList<>();
            // Each URL gets the same start and end points, and results keep the input order and
            // size.
            for (String url : list) {
                transformed.add(UrlMacros.applyPoints(url, this.startPoint, this.endPoint));
            }
            return transformed;
        }
    }

    public static class ParamTransform implements ListTransform {
        private String param;

        public ParamTransform(String param) {
            this.param = param;
        }

        @Override
        public List<String> transform(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> transformed = new ArrayList<>();
            for (String url : list) {
                // The one stored parameter is applied to each URL in turn, so the output has one
                // entry per input URL.
                transformed.add(UrlMacros.applyParam(url, this.param));
            }
            return transformed;
        }
    }

    public static class StringTransform implements ListTransform {
        private String param;

        public StringTransform(String param) {
            this.param = param;
        }

        @Override
        public List<String> transform(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> transformed = new ArrayList<>();
            for (String url : list) {
                // Same loop as ParamTransform, but substitution goes through
                // UrlMacros.applyString.
                transformed.add(UrlMacros.applyString(url, this.param));
            }
            return transformed;
        }
    }
}
