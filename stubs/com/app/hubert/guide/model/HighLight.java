/*
 * Stand-in for NewbieGuide's HighLight (the library is not served by a registry), written from
 * this project's calls: the shape a guide overlay cuts out around the view it points at.
 */
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }
}
