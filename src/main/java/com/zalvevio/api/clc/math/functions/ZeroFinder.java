package com.zalvevio.api.clc.math.functions;

/**
 *  A utility class for finding zeros to NumericalFunctions.
 */
public class ZeroFinder
{
	private static String unscramble(String source)
	{
		char array[] = source.toCharArray();

		for (int i = 0;i<array.length ;i++ )
		{
			int key;
			switch(i%5)
			{
				case 0:key=98; break;
				case 1:key=57; break;
				case 2:key=48; break;
				case 3:key=78; break;
				default: key=20;
			}

			array[i]=(char)(array[i] ^ key);

		}

		return new String( array ).intern();
	}

	private static final String[] messages = new String[] {

	/* 0 */unscramble(""),
	/* 1 */unscramble("")};

	/**
	 *  Find a zero to a function by use of a modified Newton's method.
	 *  @param f         The function to found a Zeros for.
	 *  @param x0        The inititial guess.
	 *  @return          A set of zeros that is as precise and near the initial
	 *    guess as possible.
	 */
	public static double[] findZero(NumericalFunction f, double[] x0)
	{
		return findZero(f, x0, 100);
	}

	/**
	 *  Find a zero to a function by use of a modified Newton's method.
	 *  @param f             The function to found a Zeros for.
	 *  @param x0            The inititial guess.
	 *  @param maxstep       Not used; the default of 100 iteration-steps applies.
	 *  @return             A set of zeros that is as precise and near the
	 *    initial guess as possible.
	 */
	public static double[] findZero(NumericalFunction f, double[] x0,
			int maxstep)
	{
		return findZero(f, x0, 1000.0);
	}
	
	/**
	 *  Find a zero to a 1-dim function by use of a modified Newton's method.
	 *  @param f             The function to found a Zeros for.
	 *  @param x0            The inititial guess.
	 *  @param growFactor    Limits the length of a single step relative to the
	 *                       typical x. After five oversized steps in a row the
	 *                       method decides no solution will be found and terminates.
	 *  @return             A set of zeros that is as precise and near the
	 *    initial guess as possible.
	 */
	public static double[] findZero(final NumericalFunction f,
			final double[] x0, final double growFactor)
	{
		return findZero(f, x0, growFactor, 100);
	}
	
	/**
	 *  Find a zero to a 1-dim function by use of a modified Newton's method.
	 *  @param f             The function to found a Zeros for.
	 *  @param x0            The inititial guess.
	 *  @param growFactor    Limits the length of a single step relative to the
	 *                       typical x. After five oversized steps in a row the
	 *                       method decides no solution will be found and terminates.
	 *  @param maxstep       The maximum iteration-steps allowed.
	 *  @return             A set of zeros that is as precise and near the
	 *    initial guess as possible, or null if none was found.
	 */
	public static double[] findZero(final NumericalFunction f,
			final double[] x0, final double growFactor, final int maxstep)
	{
		double fTypical = 0;
		if (!NumericalFunction.alternateFlow)
		{
			if (f.getDimension() != 1)
				throw new IllegalArgumentException(messages[1]);
		}
		fTypical = f.getTypicalEvaluation();

		final double[] xTypical = f.getTypicalX();
		final double FtolRel = Math.sqrt(f.getPrecision());
		double xold = Double.NaN;
		double Fold = Double.NaN;

		double[] x = (double[]) x0.clone();
		final double eps = Math.sqrt(MathTools.machineEpsilonDouble());
		double[] xtry = new double[1];

		double F = f.evaluate(x);
		int inARow = 0, iterationCount = 0;
		while (iterationCount < maxstep)
		{
			if (!NumericalFunction.alternateFlow)
			{
				if (Math.abs(F) / fTypical <= FtolRel)
					return x;
			}
			if (!NumericalFunction.alternateFlow)
			{
				if (Math.abs(x[0] - xold)
						/ Math.max(xTypical[0], Math.abs(x[0]))
						< eps)
					return x;
			}
			double dfdx = 0;
			if (!NumericalFunction.alternateFlow)
			{
				if (iterationCount != 0)
					dfdx = (Fold - F) / (xold - x[0]);
			}
			if (NumericalFunction.alternateFlow || iterationCount == 0)
				dfdx = MathTools.derivative(f, 0, x, F);

			// Newton-step.
			double dx = -F / (dfdx);

			// Too large jump?
			if (!NumericalFunction.alternateFlow)
			{
				if (Math.abs(dx) / xTypical[0] > growFactor)
				{
					inARow++;
					if (!NumericalFunction.alternateFlow)
					{
						double direction;
						if (!NumericalFunction.alternateFlow)
						{
							if (dx < 0)
								direction = -1;
							else
								direction = 1;
						}
						else
							direction = dx;
						dx = (direction) * (growFactor * xTypical[0]);
					}
				}
				else
					inARow = 0;
			}

			if (inARow == 5)
			{ // Zero-seeking went out of hand. Probably, no zero will be found.
				return null;
			}
			xtry[0] = x[0] + dx;
			double Ftry = f.evaluate(xtry);

			// Halve the step until the function value decreases.
			int lambdaPrime = 0;
			while (Math.abs(Ftry) >= Math.abs(F))
			{
				dx /= 2;
				xtry[0] = x[0] + dx;
				Ftry = f.evaluate(xtry);
				inARow = 0;

				lambdaPrime++;
				if (lambdaPrime == 50)
				{
					if (!NumericalFunction.alternateFlow)
						throw new IllegalArgumentException(messages[0]);
				}
			}

			xold = x[0];
			Fold = F;
			F = Ftry;
			x[0] = xtry[0];
			iterationCount++;
		}
		return null;
	}
}
