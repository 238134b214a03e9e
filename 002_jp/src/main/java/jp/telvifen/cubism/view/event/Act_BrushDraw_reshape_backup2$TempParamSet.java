/*
 * Holds the working state of a brush reshape operation (point list, selected and source shapes,
 * start and current points, distance thresholds, a local-to-logical transform) and saves it to or
 * loads it from an XML element. write and read must use the same element names; the version number
 * stamped by write decides which fields read expects.
 */
package jp.telvifen.cubism.view.event;

import java.util.ArrayList;

import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.graphics.transform.ITransform;
import jp.lanlanex.model3Dp.parts.draw.data.DDPointShapeFill;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

public class Act_BrushDraw_reshape_backup2$TempParamSet implements XmlSerializable, BrushReshapeState {
    /**
     * The -1 values are only initial values; read overwrites both.
     */
    float flattenParam = -1;
    float pixelLogicalSize = -1;

    ArrayList pointList;
    DDPointShapeFill selected;
    DDPointShapeFill dsrc;
    double startPtNoAndT;

    EditPoint startPtIfPress;
    double startPtCurveRet[];
    boolean startPtOnCurve;
    EditPoint currentPt;

    double closeToCurveLogical;
    double closeToStartLogical;

    DDPointShapeFill dsrcClone;
    ITransform localToLogical;

    /**
     * Reads each value under the name write used, casting objects to their field types, so an
     * element holding a different type fails with a ClassCastException. Data with a version below
     * 1001 leaves localToLogical unchanged, which is null on a fresh instance.
     */
    public void read(XmlDeserializer ser, Element e) throws XmlException {
        int version = ser.readVersion(e);

        this.flattenParam = ser.readFloat(e, "flattenParam");
        this.pixelLogicalSize = ser.readFloat(e, "pixelLogicalSize");

        this.pointList = (ArrayList) ser.readObject(e, "pointList");
        this.selected = (DDPointShapeFill) ser.readObject(e, "selected");

        this.dsrc = (DDPointShapeFill) ser.readObject(e, "dsrc");
        this.startPtNoAndT = ser.readDouble(e, "startPtNoAndT");

        this.startPtIfPress = (EditPoint) ser.readObject(e, "startPtIfPress");
        this.startPtCurveRet = (double[]) ser.readObject(e, "startPtCurveRet");
        this.startPtOnCurve = ser.readBoolean(e, "startPtOnCurve");

        this.currentPt = (EditPoint) ser.readObject(e, "currentPt");

        // The stored names are upper-case and differ from the field names; renaming either side
        // breaks loading of data already written.
        this.closeToCurveLogical = ser.readDouble(e, "CLOSE_TO_CURVE_LOGICAL");
        this.closeToStartLogical = ser.readDouble(e, "CLOSE_TO_START_LOGICAL");

        this.dsrcClone = (DDPointShapeFill) ser.readObject(e, "dsrcClone");

        if (version >= 1001)
            this.localToLogical = (ITransform) ser.readObject(e, "localToLogical");
    }

    public void write(XmlSerializer ser, Element e) throws XmlException {
        // write always stamps 1001 and always writes localToLogical, so read's version guard
        // matters only for data written with a lower version.
        ser.writeVersion(e, 1001);

        ser.writeFloat(e, "flattenParam", this.flattenParam);
        ser.writeFloat(e, "pixelLogicalSize", this.pixelLogicalSize);

        ser.writeObject(e, "pointList", this.pointList);
        ser.writeObject(e, "selected", this.selected);

        ser.writeObject(e, "dsrc", this.dsrc);
        ser.writeDouble(e, "startPtNoAndT", this.startPtNoAndT);

        ser.writeObject(e, "startPtIfPress", this.startPtIfPress);
        ser.writeObject(e, "startPtCurveRet", this.startPtCurveRet);
        ser.writeBoolean(e, "startPtOnCurve", this.startPtOnCurve);

        ser.writeObject(e, "currentPt", this.currentPt);

        ser.writeDouble(e, "CLOSE_TO_CURVE_LOGICAL", this.closeToCurveLogical);
        ser.writeDouble(e, "CLOSE_TO_START_LOGICAL", this.closeToStartLogical);

        ser.writeObject(e, "dsrcClone", this.dsrcClone);

        ser.writeObject(e, "localToLogical", this.localToLogical);
    }
}
