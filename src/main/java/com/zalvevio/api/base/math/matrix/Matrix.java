/*
 * Interface for a matrix of double entries, read and written by row and column index. Most
 * operations come in pairs: one returns a new Matrix and a void one of the same kind acts on this
 * matrix, such as sum and add, product and multiply, or getTranspose and transpose. Overloads
 * taking double[] values stand beside those taking a Matrix. The inverse and the full entry grid
 * come back as double[][].
 */
package com.zalvevio.api.base.math.matrix;

public interface Matrix {

	void setEntry(int row, int column, double newValue);

	void setRow(int columnNumber, double[] value);

	void setColumn(int column, double[] newValue);

	double getEntry(int i, int j);

	int numRows();

	int numColumns();

	void absValue();

	Matrix getAbsValue();

	double maxValue();

	double minValue();

	double sumEntries();

	Matrix getTranspose();

	void transpose();

	Matrix sum(Matrix m);

	void add(Matrix m);

	Matrix difference(Matrix m);

	void subtract(Matrix m);

	Matrix differenceLeft(Matrix m);

	void subtractLeft(Matrix m);

	Matrix product(double x);

	void multiply(double x);

	Matrix product(Matrix m);

	void multiply(Matrix m);

	Matrix productLeft(Matrix m);

	void multiplyLeft(Matrix m);

	double[] toArray();

	Matrix sum(double[] values);

	void add(double[] values);

	Matrix difference(double[] values);

	void subtract(double[] values);

	Matrix differenceLeft(double[] values);

	void subtractLeft(double[] values);

	Matrix product(double[] values);

	void multiply(double[] values);

	Matrix productLeft(double[] values);

	void multiplyLeft(double[] values);

	Matrix coefficient(double d);

	void divide(double d);

	double frobeniusNorm();

	Matrix getExponential();

	MatrixExponentiator getExponentiator();

	boolean equals(Object obj);

	Object clone();

	double[][] getInverse();

	double getDeterminant();

	double[][] getEntries();
}
