/*
 * A rectangular dense matrix of doubles kept as an array of rows. Most operations come in pairs:
 * an in-place form (add, subtract, multiply, ...) changes this matrix, and a second form (sum,
 * difference, product, ...) runs the in-place form on a copy and returns that copy. Array
 * arguments become column vectors, except in the left products, where they become row vectors.
 * Every matrix product goes through one static multiply that writes a new array. Inverse and
 * determinant come from Apache Commons Math's LU decomposition, and exponentials come from
 * MatrixExponentiator.
 */
package com.zalvevio.api.base.math.matrix;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.LUDecompositionImpl;

import java.util.Arrays;

/** A dense matrix of doubles. */
public class SimpleMatrix implements Matrix, Cloneable {

    /**
     * Rows of the matrix, all of the same length: numColumns reads only row 0. The array is
     * replaced as a whole by transpose and by the matrix multiplications.
     */
    private double[][] entries;

    /** Creates the n x n identity matrix. */
    public SimpleMatrix(int n) {
        this(n, n);
        // Example: n = 2 gives [[1, 0], [0, 1]].
        for (int i = 0; i < n; i++) entries[i][i] = 1;
    }

    /** Creates a rows x columns matrix of zeros. */
    public SimpleMatrix(int rows, int columns) {
        entries = new double[rows][columns];
    }

    /** Creates a row vector (1 x n) or a column vector (n x 1) of the values. */
    public SimpleMatrix(double[] values, boolean rowVector) {
        if (rowVector) {
            // Cloned so that later changes to values do not show in the matrix.
            entries = new double[][] { values.clone() };
        } else {
            // Example: values {1, 2, 3} give [[1], [2], [3]].
            entries = new double[values.length][1];
            for (int i = 0; i < values.length; i++) entries[i][0] = values[i];
        }
    }

    public SimpleMatrix(double[][] entries) {
        this.entries = new double[entries.length][];
        // Each row is cloned, so changes to the caller's array afterwards have no effect on the
        // matrix.
        for (int i = 0; i < entries.length; i++) this.entries[i] = entries[i].clone();
    }

    public void setEntry(int row, int column, double newValue) {
        entries[row][column] = newValue;
    }

    public void setRow(int row, double[] value) {
        // Copies exactly numColumns() values, so value must hold at least that many.
        System.arraycopy(value, 0, entries[row], 0, numColumns());
    }

    public void setColumn(int column, double[] newValue) {
        for (int i = 0; i < entries.length; i++) entries[i][column] = newValue[i];
    }

    public double getEntry(int i, int j) {
        return entries[i][j];
    }

    public int numRows() {
        return entries.length;
    }

    public int numColumns() {
        // A matrix with no rows has no row 0 to read, so it reports zero columns.
        return entries.length == 0 ? 0 : entries[0].length;
    }

    public void absValue() {
        for (double[] row : entries) for (int j = 0; j < row.length; j++) row[j] = Math.abs(row[j]);
    }

    public Matrix getAbsValue() {
        SimpleMatrix m = copy();
        m.absValue();
        return m;
    }

    public double maxValue() {
        // Starts at negative infinity, which is what an empty matrix returns; minValue likewise
        // returns positive infinity.
        double max = Double.NEGATIVE_INFINITY;
        for (double[] row : entries) for (double v : row) max = Math.max(max, v);
        return max;
    }

    public double minValue() {
        double min = Double.POSITIVE_INFINITY;
        for (double[] row : entries) for (double v : row) min = Math.min(min, v);
        return min;
    }

    public double sumEntries() {
        double sum = 0;
        for (double[] row : entries) for (double v : row) sum += v;
        return sum;
    }

    public Matrix getTranspose() {
        SimpleMatrix t = new SimpleMatrix(numColumns(), numRows());
        // Example: [[1, 2, 3]] becomes [[1], [2], [3]].
        for (int i = 0; i < numRows(); i++) for (int j = 0; j < numColumns(); j++) t.entries[j][i] = entries[i][j];
        return t;
    }

    public void transpose() {
        // Swaps in the transposed rows, so the row and column counts change along with the values.
        entries = ((SimpleMatrix) getTranspose()).entries;
    }

    private SimpleMatrix copy() {
        return new SimpleMatrix(entries);
    }

    private static SimpleMatrix of(Matrix m) {
        // Uses a SimpleMatrix's own rows without copying them; the caller here only reads them.
        return m instanceof SimpleMatrix ? (SimpleMatrix) m : new SimpleMatrix(m.getEntries());
    }

    private void checkSameSize(Matrix m) {
        // Element-wise operations need both dimensions equal, and both sizes go into the message.
        if (m.numRows() != numRows() || m.numColumns() != numColumns())
            throw new IllegalArgumentException("Matrix sizes differ: " + numRows() + "x" + numColumns() + " and " + m.numRows() + "x" + m.numColumns());
    }

    public Matrix sum(Matrix m) {
        SimpleMatrix r = copy();
        r.add(m);
        return r;
    }

    public void add(Matrix m) {
        checkSameSize(m);
        for (int i = 0; i < numRows(); i++) for (int j = 0; j < numColumns(); j++) entries[i][j] += m.getEntry(i, j);
    }

    public Matrix difference(Matrix m) {
        SimpleMatrix r = copy();
        r.subtract(m);
        return r;
    }

    public void subtract(Matrix m) {
        checkSameSize(m);
        for (int i = 0; i < numRows(); i++) for (int j = 0; j < numColumns(); j++) entries[i][j] -= m.getEntry(i, j);
    }

    /** @return m - this */
    public Matrix differenceLeft(Matrix m) {
        SimpleMatrix r = copy();
        r.subtractLeft(m);
        return r;
    }

    /** this = m - this */
    public void subtractLeft(Matrix m) {
        checkSameSize(m);
        for (int i = 0; i < numRows(); i++) for (int j = 0; j < numColumns(); j++) entries[i][j] = m.getEntry(i, j) - entries[i][j];
    }

    public Matrix product(double x) {
        SimpleMatrix r = copy();
        r.multiply(x);
        return r;
    }

    public void multiply(double x) {
        for (double[] row : entries) for (int j = 0; j < row.length; j++) row[j] *= x;
    }

    private static double[][] multiply(Matrix a, Matrix b) {
        if (a.numColumns() != b.numRows())
            throw new IllegalArgumentException("Matrix sizes do not fit: " + a.numRows() + "x" + a.numColumns() + " and " + b.numRows() + "x" + b.numColumns());
        // The result goes into the new array r and never into x or y. So a matrix can be
        // multiplied by itself, as MatrixExponentiator does when it squares.
        double[][] x = of(a).entries, y = of(b).entries;
        int n = a.numRows(), k = a.numColumns(), m = b.numColumns();
        double[][] r = new double[n][m];
        for (int i = 0; i < n; i++) {
            for (int l = 0; l < k; l++) {
                double v = x[i][l];
                if (v == 0) continue;
                for (int j = 0; j < m; j++) r[i][j] += v * y[l][j];
            }
        }
        return r;
    }

    /** @return this * m */
    public Matrix product(Matrix m) {
        // The 0 x 0 matrix is only a shell whose rows are replaced by the product's, so the
        // product is not copied a second time.
        SimpleMatrix r = new SimpleMatrix(0, 0);
        r.entries = multiply(this, m);
        return r;
    }

    /** this = this * m */
    public void multiply(Matrix m) {
        // This takes m's column count; for example, a 2 x 3 matrix times a 3 x 1 matrix leaves a 2
        // x 1 matrix.
        entries = multiply(this, m);
    }

    /** @return m * this */
    public Matrix productLeft(Matrix m) {
        SimpleMatrix r = new SimpleMatrix(0, 0);
        r.entries = multiply(m, this);
        return r;
    }

    /** this = m * this */
    public void multiplyLeft(Matrix m) {
        entries = multiply(m, this);
    }

    /** @return the entries row by row */
    public double[] toArray() {
        double[] r = new double[numRows() * numColumns()];
        // Row i fills r from position i * numColumns(); for example, [[1, 2], [3, 4]] gives {1, 2,
        // 3, 4}.
        for (int i = 0; i < numRows(); i++) System.arraycopy(entries[i], 0, r, i * numColumns(), numColumns());
        return r;
    }

    public Matrix sum(double[] values) {
        // values become a column vector, so this matrix must be values.length x 1.
        return sum(new SimpleMatrix(values, false));
    }

    public void add(double[] values) {
        add(new SimpleMatrix(values, false));
    }

    public Matrix difference(double[] values) {
        return difference(new SimpleMatrix(values, false));
    }

    public void subtract(double[] values) {
        subtract(new SimpleMatrix(values, false));
    }

    public Matrix differenceLeft(double[] values) {
        return differenceLeft(new SimpleMatrix(values, false));
    }

    public void subtractLeft(double[] values) {
        subtractLeft(new SimpleMatrix(values, false));
    }

    /** @return this * values, values taken as a column vector */
    public Matrix product(double[] values) {
        return product(new SimpleMatrix(values, false));
    }

    public void multiply(double[] values) {
        multiply(new SimpleMatrix(values, false));
    }

    /** @return values * this, values taken as a row vector */
    public Matrix productLeft(double[] values) {
        // A row vector here, so that values * this fits: values.length must equal numRows(), and
        // the result is 1 x numColumns().
        return productLeft(new SimpleMatrix(values, true));
    }

    public void multiplyLeft(double[] values) {
        multiplyLeft(new SimpleMatrix(values, true));
    }

    /** result = this * source, both taken as column vectors. */
    public void product(double[] source, double[] result) {
        // source needs at least numColumns() entries and result at least numRows(). The result is
        // written into the given array and no matrix is built.
        for (int i = 0; i < numRows(); i++) {
            double s = 0;
            double[] row = entries[i];
            for (int j = 0; j < row.length; j++) s += row[j] * source[j];
            result[i] = s;
        }
    }

    public Matrix coefficient(double d) {
        // With d = 0, 1 / d is infinity, so nonzero entries become infinite and zero entries
        // become NaN.
        return product(1 / d);
    }

    public void divide(double d) {
        multiply(1 / d);
    }

    public double frobeniusNorm() {
        double sum = 0;
        for (double[] row : entries) for (double v : row) sum += v * v;
        return Math.sqrt(sum);
    }

    /** @return e to the power of this matrix */
    public Matrix getExponential() {
        // exponential(1) is exp(1 * this). The exponentiator holds a copy of the entries, so later
        // changes to this matrix do not affect it.
        return getExponentiator().exponential(1);
    }

    public MatrixExponentiator getExponentiator() {
        return new MatrixExponentiator(this);
    }

    /** @return the inverse, or null if the matrix is singular */
    public double[][] getInverse() {
        DecompositionSolver solver = new LUDecompositionImpl(new Array2DRowRealMatrix(entries)).getSolver();
        // A singular matrix has no inverse, so null is returned before the solver is asked for
        // one.
        if (!solver.isNonSingular()) return null;
        return solver.getInverse().getData();
    }

    public double getDeterminant() {
        return new LUDecompositionImpl(new Array2DRowRealMatrix(entries)).getDeterminant();
    }

    /** @return a copy of the entries */
    public double[][] getEntries() {
        // The constructor clones each row, so the caller gets a deep copy.
        return new SimpleMatrix(entries).entries;
    }

    @Override
    public boolean equals(Object obj) {
        // deepEquals compares doubles by their bits, so NaN equals NaN but 0.0 differs from -0.0.
        // deepHashCode gives equal hashes to arrays that deepEquals finds equal.
        return obj instanceof Matrix && Arrays.deepEquals(entries, ((Matrix) obj).getEntries());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(entries);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        return Arrays.deepToString(entries);
    }
}
