/*
 * Pairs an integer charge with a pKa and computes a charge that depends on pH from the two.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

public final class ChemicalCharge
{
	private final int charge;
	private final double pka;



	public ChemicalCharge(int charge, double pka)
	{
		this.charge = charge;
		this.pka = pka;
	}

	public int getCharge()
	{
		return charge;
	}

	public double getPka()
	{
		return pka;
	}


	/**
	* Charge at the given pH, using the ratio 10^(pKa - pH).
	*/
	public double getCharge(final double pH)
	{
		final double f = Math.exp((pka - pH) * Math.log(10.0));
		// When pH equals pKa, f is 1, so 0.5 is added to the integer charge.
		return (f / (1.0 + f)) + charge;
	}

}
