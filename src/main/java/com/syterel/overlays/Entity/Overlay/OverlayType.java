/*
 * Lists the overlay kinds, each paired with a numeric id that is stored as a byte. The ids fall in
 * groups starting at 0, 32, 64 and 128, with Shadow at 255.
 */
package com.syterel.overlays.Entity.Overlay;

public enum OverlayType {
  Background(0),
  Foreground(1),
  PowerOff(2),
  VolumeKnob(3),
  SpeedTumbler_1_875_ins(32),
  SpeedTumbler_3_75_ins(33),
  SpeedTumbler_7_5_ins(34),
  SpeedTumbler_15_ins(35),
  ButtonPlaySemiPressed(64),
  ButtonPlayPressed(65),
  ButtonPlayTriggered(66),
  ButtonStopSemiPressed(67),
  ButtonStopPressed(68),
  ButtonStopTriggered(69),
  ButtonRwdSemiPressed(70),
  ButtonRwdPressed(71),
  ButtonRwdTriggered(72),
  ButtonFwdSemiPressed(73),
  ButtonFwdPressed(74),
  ButtonFwdTriggered(75),
  ReelOuterShadow(128),
  ReelBackground(129),
  ReelBackgroundMask(130),
  ReelTape(131),
  ReelInnerShadow(132),
  ReelForeground(133),
  ReelForegroundMask(134),
  ReelLabel(135),
  ReelNabAdapterBackgroound(136),
  ReelNabAdapterForegroound(137),
  ReelSpindle(138),
  Shadow(255);

  private final byte id;

  OverlayType(int id) {
    // The cast keeps only the low 8 bits, so getId returns -1 for Shadow (255) and values from
    // -128 to -118 for ids 128 to 138; mask the result with 0xFF to get the unsigned value back.
    this.id = (byte)id;
  }

  public byte getId() {
    return id;
  }
}
