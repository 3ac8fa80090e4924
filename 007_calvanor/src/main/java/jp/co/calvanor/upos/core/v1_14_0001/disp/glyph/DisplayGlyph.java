/*
 * Turns row-major glyph bitmaps into column-major glyph-definition command bytes and keeps track
 * of which character codes have been defined. initializeInstance must run first. It fixes the
 * glyph size and creates the GlyphRegistryInfo that limits how many codes can be held. After
 * deleteInstance, the command methods throw error 1 again. getGlyphCommand checks one glyph,
 * converts it and returns its command, then holds it as a pending glyph. Only saveGlyphData moves
 * that pending glyph into the registry. getAllGlyphDataCommand rebuilds commands for every saved
 * glyph and merges runs of consecutive codes into one command each.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.glyph;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;

public class DisplayGlyph
{
	/**
	 * Registry of saved glyphs; null means the instance is not initialized, which checkInitialized
	 * turns into error 1.
	 */
	protected GlyphRegistryInfo m_objGlyphRegistry = null;

	/**
	 * Code of the pending glyph from the latest getGlyphCommand; a later call overwrites it.
	 */
	protected int m_iCode = 0;

	/**
	 * Converted data of the pending glyph; null means nothing is pending, so saveGlyphData does
	 * nothing.
	 */
	protected byte[] m_abyData = null;
	
	/**
	 * Glyph width in pixels, set by initializeInstance and used for both validation and
	 * conversion.
	 */
	protected int m_iWidth = 0;
	
	protected int m_iHeight = 0;
	
	public DisplayGlyph()
	{
	}
	
	synchronized public void initializeInstance(
									int iWidth, int iHeight, int iMaxCode)
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
		m_objGlyphRegistry = new GlyphRegistryInfo();
		m_objGlyphRegistry.initializeInstance(iMaxCode);
	}
	
	synchronized public void deleteInstance()
	{
		if (m_objGlyphRegistry != null)
		{
			m_objGlyphRegistry.deleteInstance();
			m_objGlyphRegistry = null;
		}
	}
	
	public int getGlyphHeight()
	{
		return m_iHeight;
	}
	
	public int getGlyphWidth()
	{
		return m_iWidth;
	}
	
	synchronized public byte[] getAllGlyphDataCommand()
							throws DisplayGlyphException
	{
		checkInitialized();
		
		return createGlyphCommand();
	}
	
	synchronized public byte[] getGlyphCommand(int iCode, byte[] abyGlyph)
							throws IllegalParameterException,
								DisplayGlyphException
	{
		checkInitialized();
		
		if (abyGlyph == null)
		{
			throw new IllegalParameterException(
						1004, "abyGlyph");
		}
		
		//----- 特定の文字コードが登録可能か(既に登録済みか)のチェックを行う
		checkMaxGlyphCount(iCode);

		int iByteWidth = 0;
		int iDataLength = 0;
		
		// Each source row is padded to whole bytes, so a glyph 12 pixels wide and 16 high needs 2
		// bytes per row and 32 bytes in all; any other length is rejected with 1004.
		iByteWidth = (m_iWidth + 7) / 8;
		
		iDataLength = m_iHeight * iByteWidth;
		
		if (iDataLength != abyGlyph.length)
		{
			throw new IllegalParameterException(
						1004, "abyGlyph");
		}
		byte[] abyDataBytes = convertGlyphData(abyGlyph, m_iWidth, m_iHeight);
		
		byte[] abyCommand = createGlyphCommand(iCode, abyDataBytes);
		
		// The pending glyph is replaced only after every check has passed, so a rejected call
		// leaves the previous pending glyph in place.
		m_iCode = iCode;
		m_abyData = abyDataBytes;
		
		return abyCommand;
	}
	
	synchronized public void saveGlyphData()
	{
		if (m_abyData == null)
		{
			return;
		}
		
		try
		{
			// If add refuses the code because the registry is full, the exception is ignored and
			// the pending glyph is still cleared below.
			m_objGlyphRegistry.add(m_iCode, m_abyData);
		}
		catch (DisplayGlyphException ex)
		{
			//----- The first is not occur.
			;
		}
		
		clearGlyphData();
	}
	
	synchronized public void clearGlyphData()
	{
		m_iCode = 0;
		m_abyData = null;
	}
	
	protected void checkInitialized()
							throws DisplayGlyphException
	{
		if (m_objGlyphRegistry == null)
		{
			throw new DisplayGlyphException(
						1,
						"The instance is not initialized.");
		}
	}
	
	protected byte[] convertGlyphData(byte[] abyGlyph, int iWidth, int iHeight)
	{
		int iByteWidth = (iWidth + 7) / 8;
		int iByteHeight = (iHeight + 7) / 8;		

		byte[] abyBits = {
						(byte)(1 << 7), (byte)(1 << 6), (byte)(1 << 5), (byte)(1 << 4),
						(byte)(1 << 3), (byte)(1 << 2), (byte)(1 << 1), (byte)(1 << 0)
						};

		// Output layout: one width byte, then iWidth columns of iByteHeight bytes each, with the
		// top pixel of each byte in its high bit.
		byte[] abyCommandBuffer = new byte[(iWidth * iByteHeight) + 1];
		Arrays.fill(abyCommandBuffer, (byte)0x0);
		
		abyCommandBuffer[0] = (byte)(iWidth & 0xFF);
		
		int iMargin = 0;
		int iTopMargin = 0;
		
		if ((iWidth % 8) != 0)
		{
			// Source rows are right-aligned: the first iMargin bits of each row are padding, so
			// pixel column 0 is read at bit position iMargin.
			iMargin = (8 - (iWidth % 8));
		}
		
		if ((iHeight % 8) != 0)
		{
			// Output columns are bottom-aligned: iTopMargin blank bits sit above pixel row 0.
			iTopMargin = (8 - (iHeight % 8));
		}
		
		int iBaseVPosition = 0;
		int iBaseHPosition = 0;
		int iSourceHCount = 0;
		int iConvertVCount = 0;
		
		//----- V方向loop
		for (int iVCount = 0; iVCount < iHeight; iVCount ++)
		{
			iBaseVPosition = iVCount * iByteWidth;
			
			//---- H方向loop
			for (int iHCount = 0; iHCount < iWidth; iHCount ++)
			{
				iSourceHCount = iHCount + iMargin;
				if ((abyGlyph[iBaseVPosition + (iSourceHCount / 8)]
										& abyBits[iSourceHCount & 0x07]) != 0)
				{
					iBaseHPosition = iHCount * iByteHeight;
					iConvertVCount = iVCount + iTopMargin;
					// Example, width 5 and height 7: iMargin is 3 and iTopMargin is 1, so pixel
					// (0,0) is read from bit 0x10 of abyGlyph[0] and written as bit 0x40 of buffer
					// byte 1.
					abyCommandBuffer[iBaseHPosition + (iConvertVCount / 8) + 1]
											|= abyBits[iConvertVCount & 0x07];
				}
			}
		}

		return abyCommandBuffer;
	}
	
	protected void checkMaxGlyphCount(int iCode)
							throws DisplayGlyphException
	{
		// A new code is refused only when the registry already holds its maximum number of codes;
		// a code already held always passes, because saving it again replaces its data.
		if (m_objGlyphRegistry.checkRegistrationCode(iCode) == false)
		{
			throw new DisplayGlyphException(
						2,
						"Cannot register Glyphs any more.");
		}
	}
		
	protected byte[] createGlyphCommand(int iCode, byte[] abyData)
	{
		int iByteHeight = (m_iHeight + 7) / 8;
		// A single glyph is sent with the same start and end code.
		return createCommandBytes(iCode, iCode, iByteHeight, abyData);
	}
	
	protected byte[] createGlyphCommand()
	{
		// The codes come back in ascending order, so runs can be found by comparing each code with
		// the next one.
		int[] aiCodeSet = m_objGlyphRegistry.getAllRegistryCode();
		
		int iSize = aiCodeSet.length;
		
		if (iSize == 0)
		{
			// With no saved glyphs the result is an empty array, not a bare header.
			return new byte[0];
		}
		
		ByteArrayOutputStream objRetCommand = new ByteArrayOutputStream();
		ByteArrayOutputStream objWork = new ByteArrayOutputStream();
		int iStartCode = -1;
		int iByteHeight = (m_iHeight + 7) / 8;
		byte[] abyCommand = null;
		byte[] abyData = null;
		
		boolean bCreate = true;
		
		for (int iDataCount = 0; iDataCount < iSize; iDataCount ++)
		{
			try
			{
				abyData = m_objGlyphRegistry.getGlyphData(aiCodeSet[iDataCount]);
			}
			catch (IllegalParameterException ex)
			{
				//----- The first is not occur.
				continue;
			}

			//------ Start code
			if (iStartCode == -1)
			{
				iStartCode = aiCodeSet[iDataCount];
			}

			try
			{
				objWork.write(abyData);
			}
			catch (IOException ex)
			{
				//------ The first is not occur.
				;
			}

			bCreate = true;
			if ((iDataCount + 1) < iSize)
			{
				// Example: codes 0x21, 0x22 and 0x25 give two commands. The first covers 0x21 to
				// 0x22 and carries both glyph blocks back to back. The second covers 0x25 alone.
				// Each block keeps the width byte added by convertGlyphData.
				bCreate = !((aiCodeSet[iDataCount] + 1) == aiCodeSet[iDataCount + 1]);
			}
			
			if (bCreate)
			{
				try
				{
					abyCommand = createCommandBytes(iStartCode, aiCodeSet[iDataCount],
											iByteHeight, objWork.toByteArray());
					objRetCommand.write(abyCommand);
				}
				catch (IOException ex)
				{
					//---- The first is not occur.
					;
				}
				
				abyCommand = null;
				objWork.reset();
				
				// Resetting the start code lets the next run take its own first code.
				iStartCode = -1;
			}
		}
		
		abyCommand = objRetCommand.toByteArray();
		
		try
		{
			objRetCommand.close();
			objWork.close();
		}
		catch (IOException ex)
		{
			//---- The first is not occur.
			;
		}
		
		objRetCommand = null;
		objWork = null;
		
		return abyCommand;
	}
	
	protected byte[] createCommandBytes(
								int iStartCode, int iEndCode, int iByteHeight,
								byte[] abyData)
	{
		ByteArrayOutputStream objByteStream = new ByteArrayOutputStream();
		byte[] abyCommand = null;
		
		// The header comes first and the data follows; if a write fails, the whole result is an
		// empty array.
		abyCommand = createCommandHeader(iStartCode, iEndCode, iByteHeight);
		
		try
		{
			objByteStream.write(abyCommand);
			objByteStream.write(abyData);
			
			abyCommand = objByteStream.toByteArray();
			objByteStream.close();
			objByteStream = null;
		}
		catch (IOException ex)
		{
			//----- All the exceptions must be dealt with as
			//----- a command creation failure.
			abyCommand = new byte[0];
		}
		
		return abyCommand;
	}
	
	protected byte[] createCommandHeader(int iStartCode, int iEndCode, int iByteHeight)
	{
		//---- [ESC,"&",y,c1,c2]
		byte[] abyHeader = {0x1B, 0x26, 0x00, 0x00, 0x00};
		abyHeader[2] = (byte)(iByteHeight & 0xFF);
		// Each field keeps only its low 8 bits, so code 0x121 is sent as 0x21 and overlaps code
		// 0x21.
		abyHeader[3] = (byte)(iStartCode & 0xFF);
		abyHeader[4] = (byte)(iEndCode & 0xFF);
		
		return abyHeader;
	}
}
