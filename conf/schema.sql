CREATE TABLE IF NOT EXISTS morph_pre_analysis (
	id SERIAL PRIMARY KEY,
	word VARCHAR(128),
	morpheme VARCHAR(512)
);
