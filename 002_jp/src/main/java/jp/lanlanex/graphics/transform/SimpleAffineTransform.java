/*
 * Wraps an LDAffineTransform so that it can map points, be interpolated, be copied for undo and be
 * saved to XML. Point mapping in both directions is handed to the wrapped matrix. interpolate,
 * copy and assign each build a new wrapper or matrix instead of sharing the source's, while read
 * replaces the matrix with whatever the deserializer returns under the name at.
 */
package jp.lanlanex.graphics.transform;

import i18n.Messages;

import java.awt.geom.NoninvertibleTransformException;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.Interpolator;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * アフィン変換です。
 */
public class SimpleAffineTransform extends AbstractTransform {

	/** 恒等変換です */
	public static final SimpleAffineTransform IDENTITY = new SimpleAffineTransform(new LDAffineTransform());

	/**
	 * May be null after construction with null or after read; transform and inverseTransform then
	 * throw TransformException.
	 */
	LDAffineTransform matrix;	// 実際の変換行列

	/** デフォルトコンストラクタ */
	public SimpleAffineTransform() {
		matrix = new LDAffineTransform();
	}

	/** コンストラクタ */
	public SimpleAffineTransform(LDAffineTransform matrix) {
		// The given instance is kept as is, not copied, so changes made to it later show in this
		// transform.
		this.matrix = matrix;
	}

	/** 文字列表記を返します。主にデバッグ用です。
	 * @return 文字列表記 */
	@Override
	public String toString() {
		return "SimpleAffineTransform :: " + matrix.toString();
	}
	/** 点を変換します */
	@Override
	public EditPoint transform(EditPoint src, EditPoint dist) throws TransformException {
		if (matrix == null) throw new TransformException(Messages.getString("CORE-0181"));
		return matrix.transform(src, dist);
	}

	/** 点を逆変換します */
	@Override
	public EditPoint inverseTransform(EditPoint src, EditPoint dist) throws NoninvertibleTransformException, TransformException {
		if (matrix == null) throw new TransformException(Messages.getString("CORE-0181"));
		return matrix.inverseTransform(src, dist);
	}

	// ---------------------------------- jp.lanlanex.graphics.interpolate.IInterpolatable メンバ実装
	/** この補間可能クラスの汎用線形補間を行います。
	 * @param to 補間対象オブジェクト
	 * @param t 0から1まで遷移する補間係数
	 * @return 補間結果
	 * @exception InterpolationException 補間に失敗した場合
	 */
	@Override
	public IInterpolatable interpolate(IInterpolatable to, double t) throws InterpolationException {
		// Only another SimpleAffineTransform can be a target; any other type, null included, ends
		// in a RuntimeException.
		if (!(to instanceof SimpleAffineTransform)) throw new RuntimeException("Interporation type mismatch : " + to);

		SimpleAffineTransform to1 = (SimpleAffineTransform) to;
		SimpleAffineTransform result = new SimpleAffineTransform();

		EditPoint _src = new EditPoint(), _dist = new EditPoint();

		// Interpolator works on the two matrices with two fresh scratch points; t is expected to
		// run from 0 to 1.
		result.matrix = Interpolator.interpolate(matrix, _src, to1.matrix, _dist, t);

		return result;
	}
	// ----------------------------------------------------------------------------

	// ------------------------------------- 複製と代入
	@Override
	public Object copy() throws UndoException {

		SimpleAffineTransform dist = new SimpleAffineTransform();

		// A new LDAffineTransform is built from this matrix, so the copy and the original hold
		// separate matrix instances.
		dist.matrix = new LDAffineTransform(matrix);

		return dist;

	}

	@Override
	public void assign(Object copy) throws UndoException {
		// A source of any other type fails here with ClassCastException.
		SimpleAffineTransform src = (SimpleAffineTransform) copy;
		this.matrix = new LDAffineTransform(src.matrix);
	}
	// ----------------------------------------------------------------------------

	// ---------------------------------- XML への読み書き
	/**
	 * XmlDeserializerから状態を再構築します。
	 */
	@Override
	public void read(XmlDeserializer des, Element tag) throws XmlException {
		// The child name at must match the one used by write for a saved transform to load back.
		matrix = (LDAffineTransform) des.readObject(tag, "at");
	}

	/**
	 * XmlSerializerへ状態を書き出します。
	 */
	@Override
	public void write(XmlSerializer ser, Element tag) throws XmlException {
		ser.writeObject(tag, "at", matrix);
	}
	// ----------------------------------------------------------------------------
}
