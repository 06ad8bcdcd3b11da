/*
 * Plain record passed in arrays to setAllPlasticData and getAllPlasticData; the constructor zeroes
 * the numbers and sets an empty file name.
 */
package com.qihoo.vision;

//QHFaceMakeupList
public class QhMakeupInfo {
    public int nType;
	public String strLutFileName;
	public float fXRatio;
	public float fYRatio;
	public float fXScale;
	public float fYScale;
	public float fVertHorzRatio;

	public QhMakeupInfo() {
		nType = 0;
		fXRatio = 0.0f;
		fYRatio = 0.0f;
		fXScale = 0.0f;
		fYScale = 0.0f;
		fVertHorzRatio = 0.0f;
		strLutFileName = "";
	}
}
